/* Stand-in for the SDK core's callback for the app going to the background. */
package lifecycle

import android.content.Context

public interface AppBackgroundListener {
    public fun onAppBackground(context: Context)
}
