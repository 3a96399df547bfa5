/*
 * Provides a text box for user advice with a live character counter capped at charMaxNum. A
 * TextWatcher updates the "length/100" label on each change and, once the text exceeds the cap,
 * deletes the character just before the cursor, puts the text back and restores the cursor.
 * loadData does nothing here.
 */
package com.belvetor.tfshop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.widget.AlertWidget;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyAdviceActivity extends BaseActivity {
	private Activity activity;

	@ViewInject(R.id.editMyAdvice)
	private EditText editMyAdvice;

	@ViewInject(R.id.btnMyAdvice)
	private Button btnMyAdvice;

	@ViewInject(R.id.txtMyAdvice)
	private TextView txtMyAdvice;

	private int editStart;
	private int editEnd;

	private Request request;
	private AlertWidget bar;

	private CharSequence temp;
	/**
	 * The initial label text in initView hard-codes the same 100, so both must change together.
	 */
	private final int charMaxNum = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_myadvice);
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		activity = this;
		setTitleTxt(R.string.txt_my_advice);

		editMyAdvice.addTextChangedListener(new EditChangedListener());
		txtMyAdvice.setText("0/100");
	}

	@Override
	public void loadData() {

	}

	private class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Saved so afterTextChanged can check the length against the cap.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The label is length over cap; for example 37 characters shows "37/100".
			txtMyAdvice.setText(s.length() + "/" + charMaxNum);
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = editMyAdvice.getSelectionStart();
			editEnd = editMyAdvice.getSelectionEnd();
			// Going one character over the cap, such as typing a 101st, triggers the trim below.
			if (temp.length() > charMaxNum) {
				ToastUtil.show(activity, "你输入的字数已经超过了限制！");
				// Removes from one position before the selection start up to the selection end,
				// which drops the character just typed.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// setText fires this watcher again, so the counter is refreshed to the trimmed
				// length.
				editMyAdvice.setText(s);
				editMyAdvice.setSelection(tempSelection);
			}
		}
	}

}
