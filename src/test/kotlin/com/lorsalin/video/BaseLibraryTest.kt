/*
 * Checks two shared pieces under Robolectric. The first is how the app's API client turns loosely
 * typed JSON into User and PayItem. The second is that MessageDialog's positive button closes the
 * dialog and hands the clicked view to its action.
 */
package com.lorsalin.video

import android.view.View
import app.entity.PayItem
import app.entity.User
import com.almefen.app.AppTest
import com.almefen.app.net.api
import com.lorsalin.video.net.getService
import dialog.MessageDialog
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric

class BaseLibraryTest : AppTest() {
    /** Reads [json] as the app's API client reads a response body (its Gson with the type adapters). */
    private inline fun <reified T> read(json: String): T {
        checkNotNull(api) // the app builds its service first, so getService returns that one
        return getService("https://api-host.example/", null).responseBodyConverter<T>(T::class.java, arrayOf())
            .convert(json.toResponseBody())!!
    }

    @Test
    fun apiJsonToleratesNullsStringsAndWrongNumberTypes() {
        // A quoted "12" becomes 12, null becomes "", the number 5 becomes "5", and 1 becomes true.
        assertEquals(User(12, "", "5", true, ""),
            read<User>("""{"userId":"12","name":null,"avatar":5,"vip":1,"vipExpireDate":null}"""))
        // 1.5 is not an integer and gives 0, an array gives "", and "TRUE" gives true.
        assertEquals(User(0, "a", "", true, "x"),
            read<User>("""{"userId":1.5,"name":"a","avatar":[1],"vip":"TRUE","vipExpireDate":"x"}"""))
        // A non-integer int is consumed, so the fields after it are still read
        assertEquals(PayItem("true", 0, 9.9, 0.0, 3),
            read<PayItem>("""{"name":true,"days":2.5,"price":"9.9","discountPrice":null,"vipType":3}"""))
        // An object gives "", "x" and "abc" give 0, 1 becomes 1.0, and 3000000000 overflows Int
        // and gives 0.
        assertEquals(PayItem("", 0, 0.0, 1.0, 0),
            read<PayItem>("""{"name":{"a":1},"days":"x","price":"abc","discountPrice":1,"vipType":3000000000}"""))
    }

    @Test
    fun messageDialogButtonDismissesThenRunsItsAction() {
        val host = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        var clicked: View? = null
        val dialog = MessageDialog(host).setTitle("T").setMessage("M").setPositiveButton("Go") { clicked = it }
        dialog.show()
        idle()
        assertNotNull(textView("T"))
        assertNotNull(textView("M"))
        textView("Go")!!.performClick()
        assertFalse(dialog.isShowing)
        // The action receives the clicked view itself.
        assertEquals("Go", (clicked as android.widget.TextView).text)

        // With no action given, the click still closes the dialog.
        val plain = MessageDialog(host).setMessage("N").setPositiveButton("OK")
        plain.show()
        idle()
        textView("OK")!!.performClick()
        assertFalse(plain.isShowing)
    }
}
