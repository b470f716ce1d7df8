// Stand-in for AppCompat's minified androidx.appcompat.widget.p_2: a menu-builder callback marker.
package androidx.appcompat.widget

interface p_2
