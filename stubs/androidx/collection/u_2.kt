// Stand-in for AndroidX's object list: a holds the elements, b is the size.
package androidx.collection

class u_2<E> {
    @JvmField var a: Array<Any?> = arrayOfNulls(0)
    @JvmField var b = 0
}
