// Stand-in for the ad library: the base of the Millennial Media listeners; a failed request needs
// nothing more from it.
package advertise;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

public class AdListener implements RequestListener {
	@Override
	public void requestFailed(MMAd ad, MMException e) {
	}
}
