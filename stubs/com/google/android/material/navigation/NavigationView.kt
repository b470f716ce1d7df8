// Stand-in for Material's com.google.android.material.navigation.NavigationView: a navigation drawer's view.
package com.google.android.material.navigation

import android.content.Context
import android.widget.FrameLayout

/**
 * Inflates no menu or header, unlike Material's NavigationView.
 */
class NavigationView(context: Context) : FrameLayout(context)
