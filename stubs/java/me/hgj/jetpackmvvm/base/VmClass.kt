// Stand-in for the JetpackMvvm library (not served): finds the view model class given as the
// type argument of a screen's base class.
package me.hgj.jetpackmvvm.base

import java.lang.reflect.ParameterizedType

@Suppress("UNCHECKED_CAST")
fun <VM> viewModelClassOf(screen: Any): Class<VM> {
    var type = screen.javaClass.genericSuperclass
    while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
    return type.actualTypeArguments[0] as Class<VM>
}
