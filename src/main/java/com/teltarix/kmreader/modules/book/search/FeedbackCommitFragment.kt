/*
 * A feedback form screen. Each edit to the question field refreshes a length label shown as
 * "n/255". Tapping commit reads the text and rejects blank input with a toast. Otherwise it shows
 * a one-button confirmation dialog.
 */
package com.teltarix.kmreader.modules.book.search

import android.text.Editable
import android.text.TextWatcher

import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.util.DialogUtils

import kotlinx.android.synthetic.main.fragment_feedback_commit.*

class FeedbackCommitFragment : BaseFragment() {

    override fun bindLayout() = R.layout.fragment_feedback_commit

    override fun onCreate() {
        initView()
    }

    private fun initView() {
        //顶部标题栏
        mountActivity.setTitleBarEnable(true)
        // The title bar's back arrow closes this fragment through finish().
        mountActivity.titleBar.setBackOnClickListener {
            finish()
        }
        mountActivity.titleBar.setTitleText(getString(R.string.search_feedback))
        et_question.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // s is nullable, so a null Editable would be formatted as "null/255". Typing "abc"
                // gives "3/255". The 255 is only displayed; nothing shown here limits the input
                // length.
                tv_length.text = String.format("%d/255",s?.length)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        tv_commit.setOnClickListener {
            commitFeedback()
        }
    }

    /**
     * 提交反馈
     */
    private fun commitFeedback(){
        val question = et_question.text.toString()
        // The confirmation dialog appears only when checkData accepts the text.
        if (checkData(question)){
            commitSuccess()
        }
    }

    private fun checkData(question:String):Boolean{
        // isBlank also rejects whitespace-only input, so "   " triggers the toast and returns
        // false.
        if (question.isBlank()){
            showToast("内容不能为空")
            return false
        }
        return true
    }

    fun commitSuccess(){
        DialogUtils.getInstance(activity).showDialog("","您的反馈已收到，我们会认真处理",null,
            "确定", null,null,null)
    }
}
