// Stand-in for AndroidX's minified androidx.collection.k_2 (a long-keyed sparse array of pointer changes); passed through only.
package androidx.collection

class k_2
