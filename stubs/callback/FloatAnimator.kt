// Stand-in for the float-window library's FloatAnimator (callback package): the animator a float
// window may be given. Callers only ever pass null, so it declares nothing and windows appear and
// go without animation.
package callback

interface FloatAnimator
