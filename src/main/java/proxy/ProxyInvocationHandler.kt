package proxy

import billing.AdvancedProxyInstaller
import billing.ProductType
import billing.ProxyHandler
import java.lang.reflect.InvocationHandler

/** [ProxyHandler] for an [AdvancedProxyInstaller], with [args] = product type and completion. */
class ProxyInvocationHandler(inst: AdvancedProxyInstaller, args: Array<Any?>) :
    InvocationHandler by ProxyHandler(inst, args[0] as ProductType?, args[1] as Runnable?)
