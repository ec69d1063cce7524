/*
 * Lets the user pick a date and time and returns it to the launching screen as an activity result.
 * onCreate reads the optional title, displayType and defaultDateTime extras, then init sets up the
 * picker and the confirm button. Each picker change is stored in selectedDateTime, and the confirm
 * click sends that value back under the "datetime" key.
 */
package com.sm.healthkit

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import butterknife.ButterKnife

import com.loper7.date_time_picker.DateTimePicker
import com.sm.utils.CommonUtils
import com.sm.view.BaseActivity
import com.sm.view.TitleBarView

class DateTimePickerActivityOLd : BaseActivity() {

    var dateTimePicker: DateTimePicker? = null
    var btnConfirm: TextView? = null
    /**
     * Written only by onDateTimeChanged and starts at 0.
     */
    var selectedDateTime: Long = 0
    var titleBarView: TitleBarView? = null
    var displayType = intArrayOf(0, 1, 2, 3, 4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_datetimepicker)
        ButterKnife.bind(this)
        dateTimePicker = findViewById(R.id.dtp_datetime)
        btnConfirm = findViewById(R.id.btn_confirm)
        titleBarView = findViewById(R.id.tb_view)

        val title = intent.getStringExtra("title")
        if (title != null) {
            titleBarView?.setMidText(title)
        }
        if (intent.hasExtra("displayType")) {
            // If the displayType key is present but holds no int array, this throws.
            displayType = intent.getIntArrayExtra("displayType") ?: throw NullPointerException()
        }
        if (intent.hasExtra("defaultDateTime")) {
            dateTimePicker?.setDefaultMillisecond(
                intent.getLongExtra(
                    "defaultDateTime",
                    System.currentTimeMillis()
                )
            )
        }
        // Runs after the extras are read, so the picker gets the final displayType.
        init()
    }

    fun init() {
        dateTimePicker?.setDisplayType(displayType)
        dateTimePicker?.showLabel(true)
        dateTimePicker?.setOnDateTimeChangedListener { onDateTimeChanged(it) }
        btnConfirm?.setOnClickListener {
            try {
                setResult(Activity.RESULT_OK, CommonUtils.nIntent("datetime", selectedDateTime))
                finish()
            } catch (e: Exception) {
                // The activity closes even if building or setting the result throws, so the caller
                // may not get RESULT_OK.
                finish()
            }
        }
    }

    fun onDateTimeChanged(dateTime: Long) {
        selectedDateTime = dateTime
    }

    fun onBackClick(view: View?) {
        // Closes without setting a result, so the caller gets the default cancelled result.
        finish()
    }
}
