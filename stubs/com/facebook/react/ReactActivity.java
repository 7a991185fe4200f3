// Stand-in for React Native's ReactActivity (the host that runs the JS app); it hosts nothing here.
package com.facebook.react;

import androidx.fragment.app.FragmentActivity;

public class ReactActivity extends FragmentActivity {
}
