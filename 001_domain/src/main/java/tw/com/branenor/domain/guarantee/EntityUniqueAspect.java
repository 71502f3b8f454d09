/*
 * Wraps each method of an EntityUniqueGuarantee implementer that takes an @EntityUnique entity
 * argument. It runs the target's requireUnique on every annotated argument before proceeding, so a
 * duplicate code stops the call before the method body runs.
 */
package tw.com.branenor.domain.guarantee;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

import tw.com.branenor.data.entity.Entity;
import tw.com.branenor.domain.guarantee.constraints.EntityUnique;

/**
 * 實現 {@link EntityUniqueGuarantee} 的攔截器
 */
@Aspect
@Order(Ordered.LOWEST_PRECEDENCE)
public class EntityUniqueAspect<T extends Entity<ID>, ID extends Serializable> {
	
	@Around("execution(* tw.com.branenor.domain.guarantee.EntityUniqueGuarantee+.*(..,@tw.com.branenor.domain.guarantee.constraints.EntityUnique (tw.com.branenor.data.entity.Entity+),..))")
	public Object guarantee(ProceedingJoinPoint pjp) throws Throwable {
		EntityUniqueGuarantee<T, ID> guarantee = (EntityUniqueGuarantee<T, ID>) pjp.getTarget();
		Method method = ((MethodSignature) pjp.getSignature()).getMethod();
		// Looks up the public method of the target's own class by name and parameter types, and
		// reads parameter annotations from it instead of from the intercepted signature; a
		// non-public method there raises NoSuchMethodException.
		Method guaranteeMethod = guarantee.getClass().getMethod(method.getName(), method.getParameterTypes());
		Parameter[] parameters = guaranteeMethod.getParameters();
		// Parameters and arguments line up by index; the first failing check throws, and proceed
		// is never reached.
		for (int i = 0; i < parameters.length; i++) {
			EntityUnique annotation = parameters[i].getAnnotation(EntityUnique.class);
			if(annotation!=null) {
				guarantee.requireUnique(annotation, (T) pjp.getArgs()[i]);
			}
		}
		return pjp.proceed();
	}

}
