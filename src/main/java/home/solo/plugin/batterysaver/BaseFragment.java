/*
 * Support-library Fragment whose onCreate does nothing beyond passing the saved state to the
 * parent class.
 */
package home.solo.plugin.batterysaver;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
