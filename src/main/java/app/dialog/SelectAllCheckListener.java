/*
 * Keeps the select-all box's text and the selected-count label in step with the box. Checking it
 * sets the text to "取消全选" and the count to the event adapter's current size; unchecking only sets
 * the text back to "全选". Event select flags are left to the click listeners.
 */
package app.dialog;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import kotlin.jvm.internal.Ref;

public final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final AppCompatCheckBox selectAllCheckBox;
    public final TextView selectedCountView;
    public final Ref.ObjectRef eventAdapterRef;

    public SelectAllCheckListener(AppCompatCheckBox selectAllCheckBox, TextView selectedCountView,
                                  Ref.ObjectRef eventAdapterRef) {
        this.selectAllCheckBox = selectAllCheckBox;
        this.selectedCountView = selectedCountView;
        this.eventAdapterRef = eventAdapterRef;

    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        AppCompatCheckBox checkBox = selectAllCheckBox;
        if (checked) {
            checkBox.setText("取消全选");
            TextView countView = selectedCountView;
            if (countView != null) {
                // The adapter is read through the shared Ref, so the size is that of whatever list
                // is set at that moment; CategoryClickListener sets the new list before it checks
                // the box.
                countView.setText(String.valueOf(((FootballEventAdapter) eventAdapterRef.element).getData().size()));
            }
        } else {
            checkBox.setText("全选");
        }
    }
}
