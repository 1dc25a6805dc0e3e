/*
 * Presents a bottom share sheet with two fixed buttons for specific messaging packages and a
 * "more" grid of other apps that accept an audio ACTION_SEND intent. Whichever target is picked,
 * its package name goes to selectCallback and the dialog closes. The constructor fills apps once
 * from the package manager before AppAdapter is attached, and the adapter reads that list and the
 * callback from the enclosing dialog. The fixed buttons first check that their package is
 * installed; if it is not, they show a toast and make no choice.
 */
package com.almefen.app.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsalin.video.base.CommonDialog
import com.lorsalin.video.common.dp
import com.lorsalin.video.common.showToast
import com.lorsalin.video.utils.AppUtils
import com.tao.ai.pdd.b.R
import app.binding.ShareAppBinding
import app.entity.SharePlatform
import ui.shape.RoundOutlineProvider

/**
 * 分享应用弹框.
 */
class ShareAppDialog(
    context: Context, private val selectCallback: (String) -> Unit
) : CommonDialog(context) {
    private val wechatPackage = "com.tencent.mm"
    private val qqPackage = "com.tencent.mobileqq"
    private val binding: ShareAppBinding
    /**
     * Filled only during construction. The adapter reads it directly, and no later change is
     * signalled.
     */
    private val apps = mutableListOf<SharePlatform>()

    init {
        binding = ShareAppBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        val lp = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = 15.dp.toInt()
        lp.rightMargin = 15.dp.toInt()
        lp.bottomMargin = 15f.dp.toInt()

        binding.root.clipToOutline = true
        binding.root.outlineProvider = RoundOutlineProvider(10f)

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.wechatButton.setOnClickListener {
            // If the package is missing, a formatted install prompt is shown and the dialog stays
            // open with no callback.
            if (!AppUtils.isInstalled(context, wechatPackage)) {
                context.getString(R.string.please_install_app_first, "微信").showToast()
                return@setOnClickListener
            }
            selectCallback(wechatPackage)
            dismiss()
        }

        binding.qqButton.setOnClickListener {
            if (!AppUtils.isInstalled(context, qqPackage)) {
                context.getString(R.string.please_install_app_first, "QQ").showToast()
                return@setOnClickListener
            }
            selectCallback(qqPackage)
            dismiss()
        }

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT)
        shareIntent.type = "audio/*"

        var pm = context.packageManager
        var resInfos = pm.queryIntentActivities(shareIntent, 0)
        // Seeded with the two fixed packages so they are not repeated in the grid. It also keeps
        // only the first activity found for each package.
        val addedPackages = mutableSetOf<String>()
        addedPackages.add(wechatPackage)
        addedPackages.add(qqPackage)
        if (resInfos != null) {
            for (resInfo in resInfos) {
                // An entry whose package info, label or icon fails to load throws here and is
                // skipped, and the rest of the list is kept.
                try {
                    val pkgName = resInfo.activityInfo.packageName
                    if (addedPackages.contains(pkgName)) continue

                    addedPackages.add(pkgName)
                    val className = resInfo.activityInfo.name
                    val label = resInfo.loadLabel(pm).toString()
                    val appName =
                        pm.getApplicationLabel(pm.getPackageInfo(pkgName, 0).applicationInfo).toString()

                    val drawable = resInfo.loadIcon(pm)
                    apps.add(SharePlatform(pkgName, className, label, appName, drawable))
                } catch (_: Exception) {
                }
            }
        }

        // Three columns, so for example seven entries fill rows of 3, 3 and 1.
        binding.moreRecycler.layoutManager = GridLayoutManager(context, 3)
        binding.moreRecycler.addItemDecoration(SpacingDecoration())
        binding.moreRecycler.adapter = AppAdapter()

        // A one-way switch that hides the normal buttons and shows the grid; nothing here brings
        // the first view back.
        binding.moreButton.setOnClickListener {
            if (binding.normalGroup.visibility != View.GONE) {
                binding.normalGroup.visibility = View.GONE
            }

            if (binding.moreRecycler.visibility != View.VISIBLE) {
                binding.moreRecycler.visibility = View.VISIBLE
            }
        }

        window?.run {
            setBackgroundDrawable(ColorDrawable())
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.BottomInAndOutStyle)
        }
    }

    /**
     * Inner so it can read apps, selectCallback and dismiss() from the enclosing dialog.
     */
    inner class AppAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = apps.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val app = apps[position]
            (holder.itemView as TextView).run {
                text = app.appName
                // setCompoundDrawables draws using the drawable's own bounds, so the icon is first
                // sized to a 60 dp square and placed above the label. A null icon leaves the top
                // slot empty.
                setCompoundDrawables(null, app.icon?.apply { setBounds(0, 0, 60.dp.toInt(), 60.dp.toInt()) }, null, null)
            }
            holder.itemView.setOnClickListener {
                selectCallback(app.packageName)
                dismiss()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(this@ShareAppDialog.context)
            view.gravity = Gravity.CENTER
            view.compoundDrawablePadding = 10.dp.toInt()
            view.setTextColor(Color.BLACK)
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return object : RecyclerView.ViewHolder(view) {}
        }
    }

    class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // The offsets are raw pixels on every side, so neighbouring items end up 40 px apart.
            outRect.set(20, 20, 20, 20)
        }
    }
}
