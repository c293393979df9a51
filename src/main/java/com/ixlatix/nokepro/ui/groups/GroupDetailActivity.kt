/*
 * Shows one screen for two jobs: building a new access group of users and locks with an optional
 * schedule, or showing an existing group passed in the "group" extra, where only the name can
 * change and the group can be deleted. Observable properties keep the labels in step with state,
 * so any assignment to the id lists, days, time zone or offline flag redraws its label. Pickers,
 * either dialogs or other screens answering through onActivityResult, feed setters that store each
 * value and refresh its text. saveTapped checks the form, createGroupJson and createScheduleJson
 * build the request, and ApiClient sends it. setViews must run before any observed property is
 * assigned, because every observer writes to a view it binds.
 */
package com.ixlatix.nokepro.ui.groups

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.NokeGroup
import com.ixlatix.nokepro.extensions.addList
import com.ixlatix.nokepro.extensions.addingYears
import com.ixlatix.nokepro.extensions.day
import com.ixlatix.nokepro.extensions.end
import com.ixlatix.nokepro.extensions.getColorHelper
import com.ixlatix.nokepro.extensions.getDataJSONFromServerJSONString
import com.ixlatix.nokepro.extensions.getDate
import com.ixlatix.nokepro.extensions.getDrawableHelper
import com.ixlatix.nokepro.extensions.getTime
import com.ixlatix.nokepro.extensions.handleError
import com.ixlatix.nokepro.extensions.map
import com.ixlatix.nokepro.extensions.setTime
import com.ixlatix.nokepro.extensions.start
import com.ixlatix.nokepro.extensions.toServerDateString
import com.ixlatix.nokepro.extensions.toTimeZoneFormat
import com.ixlatix.nokepro.extensions.toast
import com.ixlatix.nokepro.helpers.DateFormatHelper
import com.ixlatix.nokepro.helpers.DateType
import com.ixlatix.nokepro.models.Day
import com.ixlatix.nokepro.models.Schedule
import com.ixlatix.nokepro.models.toInt
import com.ixlatix.nokepro.ui.locks.SelectLocksActivity
import com.ixlatix.nokepro.ui.users.SelectUsersActivity

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlin.properties.Delegates

import org.json.JSONArray
import org.json.JSONObject

/**
 * A null group means the screen is in create mode. A non-null group means it shows an existing
 * group, and the schedule pickers, the save button and the offline switch are then locked.
 */
class GroupDetailActivity: AppCompatActivity() {

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult. Each must be
     * distinct, or one screen's result would be read as another's.
     */
    companion object {
        const val SELECT_USERS = 10
        const val SELECT_LOCKS = 11
        const val SELECT_DAYS = 12
        const val SELECT_TIME_ZONE = 13

        val TAG: String = GroupDetailActivity::class.java.simpleName
    }

    /**
     * These lateinit views are bound in setViews, and the observable properties below write to
     * them, so reading them earlier throws.
     */
    internal lateinit var advancedOptionsLayout: LinearLayout
    internal lateinit var timeZoneTextView: TextView
    internal lateinit var usersTextView: TextView
    internal lateinit var locksTextView: TextView
    internal lateinit var daysTextView: TextView
    internal lateinit var scheduleLayout: LinearLayout
    /**
     * Remembers whether the advanced options were open when offline access hid them, so turning
     * offline access off can reopen them only if they were open.
     */
    internal var showAdvanced = false

    /**
     * True only while the name is being renamed. The edit button flips it, and leaving edit mode
     * saves.
     */
    private var editing = false
    /**
     * Set by setStartTime and setEndTime: true whenever either time is cleared, and false once one
     * time is chosen while the other is still missing. It is sent as the schedule's "allDay".
     */
    private var allDay = false
    private var group: NokeGroup? = null
    private var schedules: List<Schedule> = listOf()

    private lateinit var nameEditText: EditText
    private lateinit var offlineAccessSwitch: Switch
    private lateinit var usersLayout: LinearLayout
    private lateinit var locksLayout: LinearLayout
    private lateinit var startDateTextView: TextView
    private lateinit var endDateTextView: TextView
    private lateinit var repeatTypeTextView: TextView
    private lateinit var startTimeTextView: TextView
    private lateinit var endTimeTextView: TextView
    private lateinit var advancedLayout: LinearLayout
    private lateinit var advancedArrow: ImageView
    private lateinit var saveButton: TextView
    private lateinit var daysLayout: LinearLayout
    private lateinit var titleTextView: TextView
    private lateinit var editButton: TextView
    private lateinit var deleteButton: TextView

    /**
     * Every assignment rewrites the label with the new count: three ids give the users string
     * followed by " (3)".
     */
    private var userIds: List<Int> by Delegates.observable(listOf()) { _, _, newValue ->
        usersTextView.text = getString(R.string.users) + " (" + newValue.size + ")"
    }
    private var deviceIds: List<Int> by Delegates.observable(listOf()) { _, _, newValue ->
        locksTextView.text = getString(R.string.locks) + " (" + newValue.size + ")"
    }
    /**
     * The initial default does not run the observer, which is why setViews writes the default
     * zone's display name itself.
     */
    private var timeZone: TimeZone by Delegates.observable(TimeZone.getDefault()) { _, _, newValue ->
        timeZoneTextView.text = newValue.displayName
    }
    /**
     * Starts as the moment the activity was created. It cannot be cleared, unlike the other
     * schedule fields.
     */
    private var startDate = Date()
    /**
     * Null means the end date shows as "never". createScheduleJson then uses veryFutureDate in its
     * place.
     */
    private var endDate: Date? = null
    /**
     * Null means all day. setStartTime and setEndTime clear both times together, so all day always
     * has both times null.
     */
    private var startTime: Date? = null
    private var endTime: Date? = null
    private var days: List<Day> by Delegates.observable(listOf()) { _, _, newValue ->
        daysTextView.text = getString(R.string.days) + " (" + newValue.size + ")"
    }
    /**
     * Null is labelled and built the same way as Daily, by the else branch in createScheduleJson.
     */
    private var repeatType: RepeatType? = null
    /**
     * Every assignment runs this observer, whether it comes from the switch or from updateUI.
     * Turning offline access on first records whether the advanced options are open, then hides
     * them and the schedule. Turning it off shows the schedule and restores the advanced options
     * to the recorded state.
     */
    private var offlineAccess: Boolean by Delegates.observable(false) { _, _, newValue ->
        if (newValue) {
            showAdvanced = advancedOptionsLayout.visibility == View.VISIBLE
            advancedOptionsLayout.visibility = View.GONE
            scheduleLayout.visibility = View.GONE
        } else {
            scheduleLayout.visibility = View.VISIBLE
            toggleAdvancedView(showAdvanced)
        }
    }

    /**
     * repeatTypeDialog offers only SingleDay, Daily and Weekly. None appears only in stringValue.
     */
    enum class RepeatType {
        SingleDay, Daily, Weekly, None
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_group)

        // Views are bound first and setupUI runs next, because both setupUI and updateUI write
        // through the setters and observers to those views.
        setViews()
        setupUI()

        intent?.let {
            if (it.hasExtra("group")) {
                it.getParcelableExtra<NokeGroup>("group")?.let { group ->
                    setEditing(false, false)
                    this.group = group

                    updateUI(group)
                    // The profile call fills the users, locks and schedule after the screen is
                    // already showing.
                    getGroupDetails(group.groupId)
                }
            }
        }

        // Listeners are attached last, so the name text and switch state that updateUI sets do not
        // run their callbacks.
        setListeners()
    }

    override fun onRestart() {
        super.onRestart()
        // Back from the group's locks or users screen: the lists are read again, so the counts
        // and the next edit carry what that screen saved.
        getGroupDetails(group?.groupId)
    }

    /**
     * Only results with RESULT_OK and data are used, so cancelling a picker leaves the current
     * values. Each assignment goes through an observer, which refreshes the count label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                SELECT_USERS -> {
                    data.getIntegerArrayListExtra("userIds")?.let {
                        userIds = it.toList()
                    }
                }
                SELECT_LOCKS -> {
                    data.getIntegerArrayListExtra("deviceIds")?.let {
                        deviceIds = it.toList()
                    }
                }
                SELECT_DAYS -> {
                    (data.getStringArrayListExtra("days") ?: listOf())
                        .map { Day.valueOf(it) }.also()
                    { days = it }
                }
                SELECT_TIME_ZONE -> {
                    // An absent extra becomes the id "", and TimeZone.getTimeZone returns GMT for
                    // any id it does not recognise.
                    timeZone = TimeZone.getTimeZone(data.getStringExtra("selectedTimeZone") ?: "")
                }
            }
        }
    }

    private fun setViews() {
        nameEditText = findViewById(R.id.name_et)
        offlineAccessSwitch = findViewById(R.id.offline_access_switch)
        usersTextView = findViewById(R.id.users_tv)
        usersLayout = findViewById(R.id.users_layout)
        locksTextView = findViewById(R.id.locks_tv)
        locksLayout = findViewById(R.id.locks_layout)
        timeZoneTextView = findViewById(R.id.time_zone)
        startDateTextView = findViewById(R.id.start_date)
        endDateTextView = findViewById(R.id.end_date)
        advancedArrow = findViewById(R.id.advanced_arrow)
        advancedLayout = findViewById(R.id.advanced_layout)
        advancedOptionsLayout = findViewById(R.id.advanced_options_layout)
        repeatTypeTextView = findViewById(R.id.repeat_type)
        startTimeTextView = findViewById(R.id.start_time)
        endTimeTextView = findViewById(R.id.end_time)
        saveButton = findViewById(R.id.save_button)
        scheduleLayout = findViewById(R.id.schedule_layout)
        daysLayout = findViewById(R.id.days_layout)
        daysTextView = findViewById(R.id.days_tv)
        editButton = findViewById(R.id.edit_button)
        titleTextView = findViewById(R.id.title_tv)
        deleteButton = findViewById(R.id.delete_button)

        // Tints the arrow drawable blue. The drawables set later by toggleAdvancedView keep this
        // filter.
        advancedArrow.setColorFilter(getColorHelper(this, R.color.nokeBlue), PorterDuff.Mode.SRC_ATOP)

        timeZoneTextView.text = TimeZone.getDefault().displayName
        // Save starts disabled, and NameTextWatcher enables it once a name is typed.
        setSaveEnabled(false)
    }

    private fun setListeners() {
        advancedLayout.setOnClickListener {
            toggleAdvancedView()
        }
        usersLayout.setOnClickListener {
            selectUsers()
        }
        locksLayout.setOnClickListener {
            selectLocks()
        }
        timeZoneTextView.setOnClickListener {
            selectTimeZone()
        }
        startDateTextView.setOnClickListener {
            selectStartDate()
        }
        endDateTextView.setOnClickListener {
            selectEndDate()
        }
        repeatTypeTextView.setOnClickListener {
            selectRepeatType()
        }
        startTimeTextView.setOnClickListener {
            selectStartTime()
        }
        endTimeTextView.setOnClickListener {
            selectEndTime()
        }
        nameEditText.addTextChangedListener(NameTextWatcher())
        saveButton.setOnClickListener {
            saveTapped()
        }
        daysLayout.setOnClickListener {
            selectDays()
        }
        editButton.setOnClickListener {
            // Leaving edit mode goes through setEditing with its default shouldSave of true, which
            // checks the lists and then sends the rename.
            setEditing(!editing)
        }
        deleteButton.setOnClickListener {
            deleteTapped()
        }
        offlineAccessSwitch.setOnCheckedChangeListener { _, isChecked ->
            offlineAccess = isChecked
        }
    }

    /**
     * Pushes the initial state through the setters so the labels match it: the start date is
     * today, the end date reads "never", the repeat type reads Daily and both times read all day.
     * setStartTime(null) also sets allDay to true.
     */
    private fun setupUI() {
        setStartDate(startDate)
        setEndDate(endDate)
        setRepeatType(repeatType)
        setStartTime(startTime)
        setEndTime(endTime)
    }

    private fun updateUI(group: NokeGroup) {
        nameEditText.setText(group.name)
        // Assigning here runs the observer, so an offline group's schedule section is hidden at
        // once. The switch is then disabled because the type cannot change once the group exists.
        offlineAccess = group.type == "offline"
        offlineAccessSwitch.isChecked = offlineAccess
        offlineAccessSwitch.isEnabled = false

        titleTextView.visibility = View.GONE

        // Edit and delete appear only with the ManageGroups permission. INVISIBLE rather than GONE
        // keeps their space in the layout.
        if (PermissionManager(this).hasPermission(Permission.ManageGroups)) {
            deleteButton.visibility = View.VISIBLE
            editButton.visibility = View.VISIBLE
        } else {
            deleteButton.visibility = View.INVISIBLE
            editButton.visibility = View.INVISIBLE
        }

        saveButton.visibility = View.GONE
    }

    /**
     * The schedules come from the group profile. More than one schedule is shown as Weekly, while
     * a single schedule leaves the repeat type as it was.
     */
    private fun updateUI(schedules: List<Schedule>) {
        this.schedules = schedules
        if (schedules.size > 1) {
            setRepeatType(RepeatType.Weekly)
        }

        schedules.firstOrNull()?.let {
            setStartDate(it.startDate)
            // An all-day schedule clears both times. Otherwise the first schedule's start and end
            // dates supply the times shown.
            if (it.allDay) {
                setStartTime(null)
                setEndTime(null)
            } else {
                setStartTime(it.startDate)
                setEndTime(it.endDate)
            }

            // An expiration more than 30 years from now is shown as "never". This maps the
            // veryFutureDate sent by createScheduleJson back to an open end.
            if (it.expiration > addingYears(Date(), 30)) {
                setEndDate(null)
            } else {
                setEndDate(it.expiration)
            }

            // One Day per schedule, taken by day() from each schedule's start date. Three
            // schedules give a count of 3.
            days = schedules.map { day(it.startDate) }
        }
    }

    private fun setStartDate(date: Date) {
        startDate = date
        // If formatting gives null, the field still changes but the label keeps its previous text.
        DateFormatHelper().string(date, DateType.DATE)?.let {
            startDateTextView.text = it
        }
    }

    private fun setEndDate(date: Date? = null) {
        endDate = date
        endDateTextView.text = DateFormatHelper().string(date, DateType.DATE) ?: getString(R.string.never)
    }

    private fun setRepeatType(repeatType: RepeatType? = null) {
        // The days row is shown only for Weekly, because only the weekly schedule sends byWeekDay.
        daysLayout.visibility = if (repeatType == RepeatType.Weekly) View.VISIBLE else View.GONE
        this.repeatType = repeatType

        repeatTypeTextView.text = stringValue(repeatType ?: RepeatType.Daily)
    }

    /**
     * Keeps the two times consistent. Clearing the start also clears the end and marks all day.
     * Choosing a start while no end is set prompts for an end and clears allDay. For example, from
     * all day, picking 9:00 shows "select end time", and picking 17:00 afterwards fills the end
     * without touching allDay.
     */
    private fun setStartTime(startTime: Date? = null) {
        this.startTime = startTime

        if (startTime == null) {
            endTime = null
            endTimeTextView.text = getString(R.string.all_day)
            allDay = true
        } else if (endTime == null) {
            endTimeTextView.text = getString(R.string.select_end_time)
            allDay = false
        }

        startTimeTextView.text = DateFormatHelper().string(startTime, DateType.TIME) ?: getString(R.string.all_day)
    }

    /**
     * Mirrors setStartTime. Clearing the end also clears the start and marks all day, and an end
     * chosen before any start prompts for the start.
     */
    private fun setEndTime(endTime: Date? = null) {
        this.endTime = endTime
        if (endTime == null) {
            startTime = null
            startTimeTextView.text = getString(R.string.all_day)
            allDay = true
        } else if (startTime == null) {
            startTimeTextView.text = getString(R.string.select_start_time)
            allDay = false
        }

        endTimeTextView.text = DateFormatHelper().string(endTime, DateType.TIME) ?: getString(R.string.all_day)
    }

    /**
     * A null argument toggles based on the current visibility. An explicit value forces the state,
     * as the offline observer does with showAdvanced.
     */
    fun toggleAdvancedView(show: Boolean? = null) {
        if (show ?: (advancedOptionsLayout.visibility == View.GONE)) {
            advancedOptionsLayout.visibility = View.VISIBLE
            advancedArrow.setImageDrawable(getDrawableHelper(this, R.drawable.up_arrow))
        } else {
            advancedOptionsLayout.visibility = View.GONE
            advancedArrow.setImageDrawable(getDrawableHelper(this, R.drawable.down_arrow))
        }
    }

    /**
     * For an existing group, the users screen is started without a result. Its changes come back
     * through the profile reload in onRestart. The group object held here is changed before it is
     * passed on.
     */
    private fun selectUsers() {
        group?.let {
            val intent = Intent(this, GroupUsersActivity::class.java)
            // Its edits send the group's locks back, so they carry the ones the profile gave.
            it.lockIds = deviceIds
            intent.putExtra("group", it)
            // In create mode, the chosen ids come back in onActivityResult under SELECT_USERS.
            intent.putIntegerArrayListExtra("userIds", ArrayList(userIds))

            startActivity(intent)
            return
        }
        val intent = Intent(this, SelectUsersActivity::class.java)
        intent.putIntegerArrayListExtra("userIds", ArrayList(userIds))

        startActivityForResult(intent, SELECT_USERS)
    }

    private fun selectLocks() {
        group?.let {
            // Mirrors selectUsers. An existing group goes to its locks screen carrying the current
            // user ids, and a new group goes to the picker that answers with SELECT_LOCKS.
            val intent = Intent(this, GroupLocksActivity::class.java)
            intent.putIntegerArrayListExtra("deviceIds", ArrayList(deviceIds))
            it.userIds = userIds
            intent.putExtra("group", it)

            startActivity(intent)
            return
        }
        val intent = Intent(this, SelectLocksActivity::class.java)
        intent.putIntegerArrayListExtra("deviceIds", ArrayList(deviceIds))

        startActivityForResult(intent, SELECT_LOCKS)
    }

    private fun selectTimeZone() {
        val intent = Intent(this, SelectTimeZoneActivity::class.java)
        startActivityForResult(intent, SELECT_TIME_ZONE)
    }

    private fun selectStartDate() {
        // Schedule fields cannot change once the group exists, so every schedule picker returns
        // early when group is set.
        if (group != null) return
        // The start date is bounded from now up to the end date, if one is set. A null answer is
        // ignored because the start date cannot be cleared.
        selectDate(startDate, null, endDate) {
            it?.let {
                setStartDate(it)
            }
        }
    }

    private fun selectEndDate() {
        if (group != null) return
        // The earliest end date is the start date. No maximum is passed, so selectDate offers the
        // "never" button that answers null.
        selectDate(endDate, startDate, null) {
            setEndDate(it)
        }
    }

    private fun selectRepeatType() {
        if (group != null) return

        repeatTypeDialog {
            setRepeatType(it)
        }
    }

    private fun selectStartTime() {
        if (group != null) return
        selectTime {
            setStartTime(it)
        }
    }

    private fun selectEndTime() {
        if (group != null) return
        selectTime {
            setEndTime(it)
        }
    }

    /**
     * Days open even for an existing group, but with viewOnly set.
     */
    private fun selectDays() {
        val intent = Intent(this, SelectDaysActivity::class.java)
        intent.putExtra("days", ArrayList(days.map { it.name }))

        group?.let {
            intent.putExtra("viewOnly", true)
        }
        startActivityForResult(intent, SELECT_DAYS)
    }

	private fun setSaveEnabled(enabled: Boolean) {
	    // In view mode the save button is hidden and this does nothing.
	    group?.let { return }
		saveButton.isEnabled = enabled
		if (enabled) {
			saveButton.background.setColorFilter(getColorHelper(this, R.color.nokeBlue), PorterDuff.Mode.SRC_ATOP)
			saveButton.setTextColor(getColorHelper(this, R.color.white))
		} else {
			saveButton.background.setColorFilter(getColorHelper(this, R.color.lightGray), PorterDuff.Mode.SRC_ATOP)
			saveButton.setTextColor(getColorHelper(this, R.color.darkGray))
		}
	}

	private fun stringValue(repeatType: RepeatType): String {
		return when (repeatType) {

			RepeatType.Daily -> {
				getString(R.string.daily)
			}
			RepeatType.Weekly -> {
				getString(R.string.weekly)
			}
			RepeatType.SingleDay -> {
				getString(R.string.single_day)
			}
			RepeatType.None -> {
				getString(R.string.none)
			}
		}
	}

	/**
	 * The dialog opens on currentDate, or today if it is null. A null minDate becomes now, so past
	 * days cannot be picked.
	 */
	private fun selectDate(currentDate: Date?, minDate: Date? = null, maxDate: Date? = null, completion: (Date?) -> Unit) {
		val calendar = Calendar.getInstance()
		calendar.time = currentDate ?: Date()
		val year = calendar.get(Calendar.YEAR)
		val month = calendar.get(Calendar.MONTH)
		val day = calendar.get(Calendar.DAY_OF_MONTH)

		val dialog = DatePickerDialog(this, { dp, _, _, _ ->
            completion(getDate(dp))
        }, year, month, day)

        dialog.datePicker.minDate = minDate?.time ?: Date().time

		// `let` returns Unit, not null, so the "never" button is added only when maxDate is null.
		// Pressing it passes null to completion.
		maxDate?.let {
			dialog.datePicker.maxDate = it.time
		} ?: dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.never)) { _, _ ->
            completion(null)
        }
		dialog.show()
	}

	/**
	 * Opens at the current hour and minute in 12-hour mode. The neutral button answers null, which
	 * the time setters treat as all day.
	 */
	private fun selectTime(completion: (Date?) -> Unit) {

		val calendar = Calendar.getInstance()
		val hour = calendar.get(Calendar.HOUR_OF_DAY)
		val minute = calendar.get(Calendar.MINUTE)
		val timePickerDialog = TimePickerDialog(this,
            { tp, _, _ ->
                completion(getTime(tp))
            }, hour, minute,false)

		timePickerDialog.setButton(TimePickerDialog.BUTTON_NEUTRAL, getString(R.string.all_day))
        {
            _, _ ->
                completion(null)
        }
		timePickerDialog.show()
	}

	/**
	 * Each button passes its type to completion. Dismissing the dialog calls nothing and leaves
	 * the repeat type as it was.
	 */
	private fun repeatTypeDialog(completion: (RepeatType) -> Unit) {

        AlertDialog.Builder(this)
            .setTitle(R.string.select_repeat_type)
            .setNeutralButton(R.string.single_day) { _, _ ->
                completion(RepeatType.SingleDay)
            }
            .setNegativeButton(R.string.daily) { _, _ ->
                completion(RepeatType.Daily)
            }
            .setPositiveButton(R.string.weekly) { _, _ ->
                completion(RepeatType.Weekly)
            } .show()
	}

	/**
	 * Users and locks must both be non-empty. The schedule checks apply only when offline access
	 * is off, since an offline group gets a fixed schedule.
	 */
	private fun saveTapped() {

		if (userIds.isEmpty()) {
			toast(this, getString(R.string.no_users_in_group))
			return
		}
		if (deviceIds.isEmpty()) {
			toast(this, getString(R.string.no_locks_in_group))
			return
		}

		if (!offlineAccess) {
			if (repeatType == RepeatType.Weekly && days.isEmpty()) {
				toast(this, getString(R.string.no_days_selected))
				return
			}

			// Catches a half-chosen pair, for example an end time picked while the start still
			// reads "select start time".
			if ((endTime != null) && (startTime == null)) {
				toast(this, getString(R.string.no_start_time))
				return
			}
			if ((startTime != null) && (endTime == null)) {
				toast(this, getString(R.string.no_end_time))
				return
			}
		}

		// A null result means building the JSON threw. Nothing is sent, and only a stack trace is
		// printed.
		val jsonObject = createGroupJson() ?: return
		Log.d(TAG, jsonObject.toString())

		ApiClient(this).createGroup(jsonObject) { error ->
			if (error == null) {
				// Finishing goes through runOnUiThread so it runs on the main thread whichever
				// thread delivers the callback.
				runOnUiThread {
                    finish()
				}
			} else {
				handleError(this, error)
			}
		}
	}

	/**
	 * Does nothing without an id, so create mode never calls the profile endpoint.
	 */
	private fun getGroupDetails(id: Int?) {
		id ?: return

		ApiClient(this).groupProfile(id) { error, responseString ->
		    Log.d(TAG, "GROUP JSON: $responseString")
		    if (error != null) {
		        handleError(this, error)
		    } else {
		        responseString?.getDataJSONFromServerJSONString()?.also { jsonObject ->
		            if (jsonObject.has("locks")) {
		                val jsonArray = jsonObject.getJSONArray("locks")
		                // map reads the "id" field of each array entry. The assignment also
		                // redraws the count label through the observer.
		                deviceIds = map(jsonArray, "id")
                    }
		            if (jsonObject.has("users")) {
		                val jsonArray = jsonObject.getJSONArray("users")
		                userIds = map(jsonArray, "id")
                    }
		            // With org.json, getString on a JSON null gives "null", so a null schedules
		            // value is skipped here.
		            if (jsonObject.has("schedules") && jsonObject.getString("schedules") != "null") {
                        val schedules = Schedule.Deserializer().deserializeArray(jsonObject.getJSONArray("schedules"))
                        runOnUiThread { updateUI(schedules?.toList() ?: listOf()) }
                    }
                }
            }
        }
	}

	private fun groupType(): String {
		// Reads the switch itself, not offlineAccess. The listener keeps the two the same.
		return if (offlineAccessSwitch.isChecked) "offline" else "online"
	}

	/**
	 * Any exception while building, including in the nested schedule, gives null, and saveTapped
	 * then stops.
	 */
	private fun createGroupJson(): JSONObject? {
		try {
			val jsonObject = JSONObject()
			jsonObject.put("name", nameEditText.text.toString())
			jsonObject.put("groupType", groupType())

			userIds.also { jsonObject.addList("userIds", userIds) }
			deviceIds.also { jsonObject.addList("lockIds", deviceIds) }
			// The "schedule" key is left out when createScheduleJson fails.
			createScheduleJson()?.also { jsonObject.put("schedule", it) }

			return jsonObject
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return null
	}

    private fun createScheduleJson(): JSONArray? {
		try {
			val jsonArray = JSONArray()

			// An offline group gets one fixed schedule from the start of today to veryFutureDate
			// with repeat type "none". Every schedule picker value is ignored.
			if (offlineAccess) {
			    val scheduleJson = JSONObject()
			    scheduleJson.put("startDate", Date().start().toServerDateString())
			    scheduleJson.put("endDate", veryFutureDate().toServerDateString())
			    scheduleJson.put("expiration", veryFutureDate().toServerDateString())
			    scheduleJson.put("repeatType", "none")
			    scheduleJson.put("name", Date().time.toString())

			    jsonArray.put(scheduleJson)

				return jsonArray
			}

			// An open end becomes veryFutureDate, and open times become the day bounds given by
			// start() and end().
			val start = startDate
			val end = endDate ?: veryFutureDate()
			val startTime = startTime ?: Date().start()
			val endTime = endTime ?: Date().end()

			// The first occurrence runs from the start date at the start time to the start date at
			// the end time. The last occurrence ends on the end date at the end time. For example,
			// start day D, end day E and 9:00 to 17:00 give D 9:00 to D 17:00, expiring E 17:00.
			val startTimeDate = start.setTime(startTime)
			val endTimeDate = start.setTime(endTime)
			val endDateTime = end.setTime(endTime)

			when (repeatType) {
			    // A single day repeats once, so its expiration is the end of its only occurrence
			    // and the end date is not used.
			    RepeatType.SingleDay -> {
				    val scheduleJson = JSONObject()
				    scheduleJson.put("isV2", true)
				    scheduleJson.put("tzid", timeZone.id)
                    scheduleJson.put("count", 1)
					scheduleJson.put("interval", 1)
					scheduleJson.put("allDay", allDay)
					scheduleJson.put("startDate", startTimeDate.toTimeZoneFormat(timeZone.id))
					scheduleJson.put("endDate", endTimeDate.toTimeZoneFormat(timeZone.id))
					scheduleJson.put("expiration", endTimeDate.toTimeZoneFormat(timeZone.id))
					scheduleJson.put("repeatType", "DAILY")
                    // The name is the current time in epoch milliseconds as text.
                    scheduleJson.put("name", Date().time.toString())

					jsonArray.put(scheduleJson)
				}
			    RepeatType.Weekly -> {
					// The days become the integers from toInt and are sent as options.byWeekDay.
					val daysInts = days.map { it.toInt() }

				    val scheduleJson = JSONObject()
                    scheduleJson.put("isV2", true)
                    scheduleJson.put("tzid", timeZone.id)
				    scheduleJson.put("count", 0)
					scheduleJson.put("allDay", allDay)
					scheduleJson.put("interval", 1)
				    val options = JSONObject()
					options.put("byWeekDay", JSONArray(daysInts))
					scheduleJson.put("options", options)
                    scheduleJson.put("startDate", startTimeDate.toTimeZoneFormat(timeZone.id))
                    scheduleJson.put("endDate", endTimeDate.toTimeZoneFormat(timeZone.id))
                    scheduleJson.put("expiration", endDateTime.toTimeZoneFormat(timeZone.id))
					scheduleJson.put("repeatType", "WEEKLY")
                    scheduleJson.put("name", Date().time.toString())

					jsonArray.put(scheduleJson)
				}
			    else -> {
			        val scheduleJson = JSONObject()
					scheduleJson.put("isV2", true)
                    scheduleJson.put("tzid", timeZone.id)
                    scheduleJson.put("count", 0)
					scheduleJson.put("interval", 1)
					scheduleJson.put("allDay", allDay)
                    scheduleJson.put("startDate", startTimeDate.toTimeZoneFormat(timeZone.id))
                    scheduleJson.put("endDate", endTimeDate.toTimeZoneFormat(timeZone.id))
                    scheduleJson.put("expiration", endDateTime.toTimeZoneFormat(timeZone.id))
                    scheduleJson.put("repeatType", "DAILY")
                    scheduleJson.put("name", Date().time.toString())

				    jsonArray.put(scheduleJson)
				}
			}

			return jsonArray
		} catch (e: Exception) {
		    e.printStackTrace()
        }

		return null
	}

	private fun veryFutureDate(): Date {
		// A fixed far-future instant stands for "never". The `!!` throws if parsing fails, and the
		// try in createScheduleJson turns that into null.
		return DateFormatHelper().date("3001-01-02T06:59:59Z")!!
	}

	/**
	 * Entering edit mode makes the name focusable and relabels the button as save. Leaving it
	 * always locks the field. The rename is sent only when shouldSave is true and both lists are
	 * non-empty.
	 */
	private fun setEditing(editing: Boolean, shouldSave: Boolean = true) {
	    this.editing = editing
	    if (editing) {
            nameEditText.isFocusableInTouchMode = true
            nameEditText.isFocusable = true
            editButton.text = getString(R.string.save)
        } else {
	        nameEditText.isFocusable = false
			editButton.text = getString(R.string.edit)
            if (shouldSave) {
                if (deviceIds.isEmpty()) {
                    toast(this, getString(R.string.no_locks_in_group))
                    return
                }
                if (userIds.isEmpty()) {
                    toast(this, getString(R.string.no_users_in_group))
                    return
                }

                updateGroup()
            }
		}
	}

	/**
	 * Only the id and the new name are sent. On success, the cached group's name and counts are
	 * updated and written to the local database and its search model.
	 */
	private fun updateGroup() {
		try {
		    group?.let { group ->
                val jsonObject = JSONObject()
                jsonObject.put("id", group.groupId)
                jsonObject.put("name", nameEditText.text.toString())

                ApiClient(this).editGroup(jsonObject) { error ->
                    if (error != null) {
                        handleError(this, error)
                    } else {
                        this.group?.let { group ->
                            group.name = nameEditText.text.toString()
                            group.lockCount = deviceIds.size
                            group.userCount = userIds.size

                            DatabaseHelper(this).updateGroup(group)
                            DatabaseHelper(this).updateGroupSearchModelName(group)
                        }
                    }
                }
            }
		} catch (e: Exception) {
		    e.printStackTrace()
        }
	}

    /**
     * Asks for confirmation first. Cancel does nothing, and only the positive button calls
     * deleteGroup.
     */
    fun deleteTapped() {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.delete_group)
            .setMessage(R.string.this_cannot_be_undone)
            .setPositiveButton(R.string.delete) { _, _ ->
                deleteGroup()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->

            }
            .create()
        dialog.show()
    }

    fun deleteGroup() {
        // Needs both a group and its groupId. On success, the local record is removed and the
        // screen closes on the main thread.
        group?.let { group ->
            group.groupId?.also()
            { groupId ->
                ApiClient(this).deleteGroup(groupId)
                {
                        error ->
                    if (error != null) {
                        handleError(this, error)
                    } else {
						this.group?.also {
							DatabaseHelper(this).deleteGroup(it)
						}

                        runOnUiThread {
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Enables save only while the name is non-empty. In view mode setSaveEnabled returns at once,
     * so typing has no effect there.
     */
    private inner class NameTextWatcher: TextWatcher {
		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
		override fun afterTextChanged(s: Editable) {
			setSaveEnabled(s.toString() != "")
		}
	}
}
