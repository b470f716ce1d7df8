package timer

import android.os.CountDownTimer

/** A countdown that is restarted while [isActive]. */
class TimerController(val isActive: Boolean, val timer: CountDownTimer?)
