/*
 * Builds a feedback dialog from an inflated layout with a text field, a live character counter, a
 * submit button and a store-rating button. The init block wires every view and listener before
 * creating the AlertDialog, so show() only has to display it. Both buttons send their clicks to
 * the single onClick handler, which dispatches on the view id. Submit rejects empty text, shows a
 * success toast and dismisses, while the rating button opens a market link and dismisses.
 */
package com.allania.drawart.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.allania.drawart.R
import com.allania.drawart.utils.ToastUtils

class FeedbackDialogV2(val ctx: Context) : View.OnClickListener {
    private val dialog: AlertDialog
    private val editText: EditText
    private val textCount: TextView
    private val submitBtn: View

    init {
        val builder: AlertDialog.Builder = AlertDialog.Builder(ctx)
        val dialogView: View = LayoutInflater.from(ctx).inflate(R.layout.dialog_user_feedback, null)
        builder.setView(dialogView)
        val contentView: TextView = dialogView.findViewById(R.id.user_feedback_content)
        contentView.text = Html.fromHtml(ctx.getString(R.string.user_feedback_content));
        editText = dialogView.findViewById(R.id.feedback_text)
        textCount = dialogView.findViewById(R.id.feedback_text_count)
        // Run once here so the counter shows the current length before any edit; afterTextChanged
        // keeps it current afterwards.
        updateTextCount()
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                updateTextCount()
            }
        })
        submitBtn = dialogView.findViewById(R.id.user_feedback_submit)
        submitBtn.setOnClickListener(this)
        dialogView.findViewById<View>(R.id.user_feedback_go_rate)
            .setOnClickListener(this)
        // Created only after all views are wired; the transparent window background lets the
        // layout's own background show.
        dialog = builder.create()
        val window = dialog.window;
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        }
    }

    private fun updateTextCount() {
        // The 200 is display-only: five characters give "5/200", and nothing here stops input
        // going past it.
        textCount.text = "${editText.text.length}/200"
    }

    fun show() {
        dialog.show();
    }

    fun openMarket() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("market://details?id=com.allania.drawart")
        try {
            ctx.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.user_feedback_submit -> {
                // Empty input keeps the dialog open with a warning, but text made only of spaces
                // passes this check.
                if (editText.text.isEmpty()) {
                    ToastUtils.showWarnToast(ctx, ctx.resources.getString(R.string.user_feedback_empty))
                    return
                }
                ToastUtils.showToast(ctx,
                        ctx.getString(R.string.feedback_success))
                dialog.dismiss()
            }
            R.id.user_feedback_go_rate -> {
                openMarket();
                dialog.dismiss()
            }
        }
    }

}
