/*
 * A bottom sheet that shows the strings in genders on a wheel picker and, on confirm, hands the
 * picked string to callback on the main thread. initView wires both buttons to onClick, and
 * initData loads the picker from genders. The genders list is read only when initData runs, so it
 * must be set before then. Callback is read at the moment confirm is tapped. Both cancel and
 * confirm dismiss the sheet.
 */
package app.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.base.BaseBottomSheetFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Consumer
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.viewmodel.DialogViewModel

class GenderDialogFragment : BaseBottomSheetFragment<DialogViewModel>(), View.OnClickListener {

    /**
     * When this is null, initData skips setup and the picker keeps whatever values its layout
     * gives it.
     */
    var genders: List<String>? = null

    /**
     * Receives the selected string after confirm; when null, confirm only dismisses.
     */
    var callback: Consumer<String>? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_gender
    }

    override fun getViewModelClass(): Class<DialogViewModel> {
        return DialogViewModel::class.java
    }

    override fun initView() {
        requireView().findViewById<AppCompatButton>(R.id.tv_cancel)!!.setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.tv_confirm)!!.setOnClickListener(this)
    }

    override fun initData() {
        if (genders != null) {
            var dialogNumberPicker = requireView().findViewById<NumberPickerView>(R.id.picker_gender)!!
            // Copies the list into an array, the form displayedValues takes.
            var values = Array(genders!!.size) {
                genders!![it]
            }
            val minIndex = dialogNumberPicker.minValue
            val size = dialogNumberPicker.maxValue - dialogNumberPicker.minValue + 1
            // The order depends on growth. With min 0 and max 1, three entries give 3 > 2, so the
            // array is set before max rises to 2. One entry gives 1 ≤ 2, so max drops to 0 before
            // the shorter array is set. Either way, the array is never shorter than the range when
            // it is assigned.
            if ((values.size - 1) - minIndex + 1 > size) {
                dialogNumberPicker.displayedValues = values
                dialogNumberPicker.maxValue = values.size - 1
            } else {
                dialogNumberPicker.maxValue = values.size - 1
                dialogNumberPicker.displayedValues = values
            }
        }
    }

    override fun initListener() {

    }

    override fun clearResources() {

    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither button, so nothing happens.
        val id = v?.id
        if (id == R.id.tv_cancel) {
            dismiss()
        } else if (id == R.id.tv_confirm) {
            callback?.let { consumer ->
                var dialogNumberPicker = requireView().findViewById<NumberPickerView>(R.id.picker_gender)!!
                // The picker value is absolute, so subtracting minValue gives the array index;
                // with min 0 and value 2, the third string is sent.
                Flowable.just(dialogNumberPicker.displayedValues[dialogNumberPicker.value - dialogNumberPicker.minValue])
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(consumer)
            }
            // Runs with or without a callback; the consumer is scheduled on the main thread, so it
            // can run after this dismiss.
            dismiss()
        }
    }


}
