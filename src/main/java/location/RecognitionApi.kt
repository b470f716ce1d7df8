package location

import com.google.android.gms.common.api.Api

class RecognitionApi {
    companion object {
        val API = Api("ActivityRecognition.API")
    }
}
