/*
 * Options sheet for the favorites list: it offers list, move and delete actions plus an optional
 * row of grid choices for 2 to 5 columns. It builds its views during construction through the base
 * class, and each action reports a numeric option code to OnOptionSelectedListener and then closes
 * the sheet. showWithOption marks the currently active grid choice, and showGridOptions and the
 * two text setters adjust the sheet before it is displayed.
 */
package com.ellevio.www.android.frame.picker;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevio.www.android.R;

/**
 * <p>收藏夹选择模式控制PopupWindow</p>
 */
public class CollectControlPopup extends BasePopupWindow {

    /**
     * @uml.property  name="listener"
     * @uml.associationEnd
     */
    private OnOptionSelectedListener listener;

    /**
     * @uml.property  name="listButton"
     * @uml.associationEnd
     */
    private TextView listButton;
    /**
     * @uml.property  name="remindButton"
     * @uml.associationEnd
     */
    private TextView remindButton;
    /**
     * @uml.property  name="moveButton"
     * @uml.associationEnd
     */
    private TextView moveButton;
    /**
     * @uml.property  name="cancelButton"
     * @uml.associationEnd
     */
    private TextView cancelButton;


    /**
     * @uml.property  name="deleteButton"
     * @uml.associationEnd
     */
    private TextView deleteButton;
    /**
     * @uml.property  name="gridButton"
     * @uml.associationEnd
     */
    private TextView gridButton;/**
     * @uml.property  name="gridLayout"
     * @uml.associationEnd
     */
    private LinearLayout gridLayout;
    /**
     * @uml.property  name="twoCheckBox"
     * @uml.associationEnd
     */
    private CheckBox twoCheckBox;
    /**
     * @uml.property  name="threeCheckBox"
     * @uml.associationEnd
     */
    private CheckBox threeCheckBox;
    /**
     * @uml.property  name="fourCheckBox"
     * @uml.associationEnd
     */
    private CheckBox fourCheckBox;
    /**
     * @uml.property  name="fiveCheckBox"
     * @uml.associationEnd
     */
    private CheckBox fiveCheckBox;

    public CollectControlPopup(Activity activity) {
        // Uses the auto-init constructor, so onContentViewCreated runs inside this super call; the
        // view fields have no initializers, so the values it assigns survive once this constructor
        // resumes.
        super(activity, R.layout.pop_collect_control);
    }

    /**
     *
     * <p>描述：设置选中的参数</p>
     */
    private void checkOption(int option) {
        // Clearing all four boxes first keeps at most one checked after each call.
        twoCheckBox.setChecked(false);
        threeCheckBox.setChecked(false);
        fourCheckBox.setChecked(false);
        fiveCheckBox.setChecked(false);

        // The option number is also the checkbox chosen, so 3 checks only threeCheckBox.
        switch (option) {
            case 2:
                twoCheckBox.setChecked(true);
                break;
            case 3:
                threeCheckBox.setChecked(true);
                break;
            case 4:
                fourCheckBox.setChecked(true);
                break;
            case 5:
                fiveCheckBox.setChecked(true);
                break;
            // Any value other than 2 to 5, such as the action codes 11, 13 or 14, leaves every box
            // unchecked.
            default:
                break;
        }
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes at once with plain dismiss, without the slide and fade the option
                // handlers play.
                dismiss();
            }
        });
        twoCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checkbox reports its own grid count and closes the sheet; the listener must
                // be set before the user taps, because none of these handlers checks it for null.
                listener.onOptionSelected(2);
                dismissWithAnimation();
            }
        });
        threeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected(3);
                dismissWithAnimation();
            }
        });
        fourCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected(4);
                dismissWithAnimation();
            }
        });
        fiveCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected(5);
                dismissWithAnimation();
            }
        });
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action buttons use codes outside the 2 to 5 grid range, 11 for list, 13 for
                // delete and 14 for move, so a receiver can tell actions from grid choices.
                listener.onOptionSelected(11);
                dismissWithAnimation();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected(13);
                dismissWithAnimation();
            }
        });
        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected(14);
                dismissWithAnimation();
            }
        });
    }

    /**
     * Shows first and then marks the box, so showWithOption(4) clears all four boxes and checks
     * only fourCheckBox.
     */
    public void showWithOption(int option) {
        super.show();

        checkOption(option);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        listButton = contentView.findViewById(R.id.tv_list);
        remindButton = contentView.findViewById(R.id.tv_remind);
        moveButton = contentView.findViewById(R.id.tv_move);
        deleteButton = contentView.findViewById(R.id.tv_delete);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        gridButton = contentView.findViewById(R.id.tv_grid);
        gridLayout = contentView.findViewById(R.id.ll_grid);
        twoCheckBox = contentView.findViewById(R.id.cb_two);
        threeCheckBox = contentView.findViewById(R.id.cb_three);
        fourCheckBox = contentView.findViewById(R.id.cb_four);
        fiveCheckBox = contentView.findViewById(R.id.cb_five);

        // The grid row starts hidden after every construction; showGridOptions is the only method
        // here that reveals it again.
        gridLayout.setVisibility(View.GONE);
        gridButton.setVisibility(View.GONE);

        // Listeners are bound only after every view lookup above, since bindListeners uses the
        // fields assigned here.
        bindListeners();
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses the list button's label from isList; without a bound listButton the call does
     * nothing.
     */
    public void setListButtonText(boolean isList) {
        if (listButton != null) {
            listButton.setText(isList ? "" : "");
        }
    }

    /**
     * Call before showing when the grid choices apply; the row then stays visible for the rest of
     * this instance's life.
     */
    public void showGridOptions() {
        gridLayout.setVisibility(View.VISIBLE);
        gridButton.setVisibility(View.VISIBLE);
    }

    public void resetDeleteText() {
        deleteButton.setText("");
    }

    public interface OnOptionSelectedListener {
        public void onOptionSelected(int option);
    }
}
