// Stand-in for the float-window library's InvokeView (callback package): hands the created float
// window's content view to the caller so it can bind it.
package callback

import android.view.View

fun interface InvokeView {
    fun invoke(view: View)
}
