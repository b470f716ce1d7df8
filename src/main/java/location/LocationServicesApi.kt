package location

import com.google.android.gms.common.api.Api

class LocationServicesApi {
    companion object {
        val CLIENT_KEY = Api.ClientKey()
    }
}
