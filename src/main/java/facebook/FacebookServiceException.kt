package facebook

import com.facebook.FacebookRequestError

/** An error the Facebook service answered with. */
class FacebookServiceException(val error: FacebookRequestError) : FacebookException(error.a())
