/*
 * Builds a non-cancelable loading dialog from a layout, setting its colours, title and optional
 * icon. It keeps the last dialog built so that showDialog and dismissDialog act on it. Callers
 * create the dialog first, through one of the three create methods, then show and later dismiss
 * it. Creating again replaces the held reference without dismissing the earlier dialog. An icon of
 * -1 means no icon, and the title is drawn bold instead.
 */
package sg.gov.dalrolix.onemobileapp.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.onemobileapp.ViewIds

class ProgressDialogHelper {
    /**
     * Null until a create call, so showDialog and dismissDialog do nothing before that.
     */
    private var dialog: Dialog? = null


    /**
      * [createProgressDialog]
      * @param context Context
      * @param title CharSequence?
      * @param icon Int -> drawable resource id, or -1 for none
      */
    fun createProgressDialog(context: Context, title: CharSequence?, icon: Int): Dialog? {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent; setContentView below attaches it to the dialog.
        val dialogView = inflater.inflate(R.layout.progress_bar_dialog, null)
        // A null title leaves the layout's own text in place.
        title?.also {
            val textView: TextView = dialogView.findViewById(ViewIds.cp_title)
            textView.text = it
        }

        dialogView.findViewById<ConstraintLayout>(ViewIds.cp_bg_view)
            .setBackgroundColor(Color.parseColor("#60000000"))
        dialogView.findViewById<CardView>(ViewIds.cp_cardview)
            .setCardBackgroundColor(context.resources.getColor(R.color.white))
        dialogView.findViewById<TextView>(ViewIds.cp_title).setTextColor(context.resources.getColor(R.color.grey_dark_1))

        // -1 is the no-icon marker; the image view is made visible only when a real resource id is
        // given.
        if (icon != -1) {
            dialogView.findViewById<ImageView>(ViewIds.imv_icon).visibility = View.VISIBLE
            dialogView.findViewById<ImageView>(ViewIds.imv_icon).setImageResource(icon)
        } else {
            dialogView.findViewById<TextView>(ViewIds.cp_title).typeface = Typeface.DEFAULT_BOLD
        }

        dialog = Dialog(context, R.style.CustomProgressBarTheme)
        // Back presses and outside taps do not close the dialog, so a caller must call
        // dismissDialog.
        dialog!!.setCancelable(false)
        dialog!!.setContentView(dialogView)
        return dialog
    }

    /**
     * [dismissDialog]
     */
    fun dismissDialog() {

        try {
            // Dismisses only when showing; any exception from dismissing is printed and swallowed
            // rather than reaching the caller.
            dialog?.also { if (it.isShowing) it.dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * [createDialog]
     * @param context Context
     * @param title CharSequence
     */
    fun createDialog(context: Context, title: CharSequence): Dialog? {
        // Goes through the -1 path, so the title is drawn bold with no icon.
        return createProgressDialog(context, title, -1)
    }

    /**
     * create dialog
     * @param context Context
     * @param title CharSequence
     * @param icon Int
     * @return Dialog?
     */
    fun createDialogWithIcon(context: Context, title: CharSequence, icon: Int): Dialog? {
        return createProgressDialog(context, title, icon)

    }

    /**
     * show dialog
     */
    fun showDialog() {
        // Shows the most recently created dialog, or does nothing if none exists.
        dialog?.show()
    }


}
