/*
 * A radio button that the user can uncheck by tapping it again, which a plain radio button does
 * not allow. It also carries its position and two id strings that are set after construction.
 */
package com.belvetor.tfshop.widget;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 规格值按钮：再点一次可取消选中；记录自己的序号、规格值 pkid 和所属规格 pkid
 */
public class ToggleRadioButton extends RadioButton {

    private final int mposition;
    private String pkid;
    private String ppkid;

    public ToggleRadioButton(Context context, int position) {
        super(context);
        this.mposition = position;
    }

    /**
     * If the parent RadioGroup records this button as checked, the check is cleared through the
     * group. If not, because there is no group or the ids differ, only the button's own checked
     * state is cleared.
     */
    @Override
    public void toggle() {
        if (isChecked()) {
            // RadioGroup 记着选中的 id，要经它清除，否则再次选中时会被它取消
            if (getParent() instanceof RadioGroup
                    && ((RadioGroup) getParent()).getCheckedRadioButtonId() == getId()) {
                ((RadioGroup) getParent()).clearCheck();
            } else {
                setChecked(false);
            }
        } else {
            super.toggle();
        }
    }

    public int getMposition() {
        return mposition;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public void setPpkid(String ppkid) {
        this.ppkid = ppkid;
    }
}
