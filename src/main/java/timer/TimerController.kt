package timer

import android.os.CountDownTimer

/** A countdown that is restarted while [isActive]. */
class TimerController(var isActive: Boolean, val timer: CountDownTimer?)
