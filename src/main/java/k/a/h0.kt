/*
 * Keeps a growable circular queue of d0 tasks along with a use counter. X appends a task and a0
 * removes and runs one. Y and V add and subtract weights, 1 shl 32 for the unconfined case and 1
 * otherwise. When the counter drops to zero or below after a confined use has been recorded, V
 * calls b0.
 */
package k.a

import k.a.a.b

abstract class h0 : w() {
    @JvmField
    var f_3 = 0L
    @JvmField
    var g_4 = false
    @JvmField
    var h: b<d0<*>>? = null

    fun X(task: d0<*>) {
        // The queue is created lazily on the first task.
        val queue = this.h ?: b<d0<*>>().also { this.h = it }
        val elements = queue.a
        val tail = queue.c
        elements[tail] = task
        // The mask wraps the index only while the array size is a power of two, and doubling keeps
        // it one.
        val newTail = (tail + 1) and (elements.size - 1)
        queue.c = newTail
        val head = queue.b
        // Queue is full: double the array and move the elements to its start
        if (newTail == head) {
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            val current = queue.a
            val currentHead = queue.b
            // For size 4 with the head at 2, slots 2 and 3 move to 0 and 1, and slots 0 and 1 move
            // to 2 and 3. The new tail is then 4.
            current.copyInto(grown, destinationOffset = current.size - currentHead, endIndex = currentHead)
            queue.a = grown
            queue.b = 0
            queue.c = size
        }
    }

    fun a0(): Boolean {
        val queue = h ?: return false
        val head = queue.b
        var task: d0<*>? = null
        if (head != queue.c) {
            val elements = queue.a
            val element = elements[head]
            elements[head] = null
            queue.b = (head + 1) and (elements.size - 1)
            task = element as d0<*>
        }
        if (task != null) {
            task.run()
            return true
        }
        return false
    }

    /**
     * This is true once the counter holds at least one unconfined weight.
     */
    fun Z(): Boolean = f_3 >= W(true)

    fun W(unconfined: Boolean): Long = if (unconfined) (1L shl 32) else 1L

    fun Y(unconfined: Boolean) {
        f_3 += W(unconfined)
        if (!unconfined) g_4 = true
    }

    fun V(unconfined: Boolean) {
        f_3 -= W(unconfined)
        // Stops while any use remains counted.
        if (f_3 > 0L) return
        if (g_4) b0()
    }

    open fun b0() {}
}
