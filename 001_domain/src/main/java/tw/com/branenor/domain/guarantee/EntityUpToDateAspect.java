/*
 * Wraps each method of an EntityUpToDateGuarantee implementer that takes an @EntityUpToDate entity
 * argument. It runs the target's requireEntityUpToDate on every annotated argument before
 * proceeding, so a stale or vanished entity stops the call before the method body runs.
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
import tw.com.branenor.domain.guarantee.constraints.EntityUpToDate;

/**
 * 實現 {@link EntityUpToDateGuarantee} 的攔截器
 */
@Aspect
@Order(Ordered.LOWEST_PRECEDENCE)
public class EntityUpToDateAspect<T extends Entity<ID>, ID extends Serializable> {
	
	@Around("execution(* tw.com.branenor.domain.guarantee.EntityUpToDateGuarantee+.*(..,@tw.com.branenor.domain.guarantee.constraints.EntityUpToDate (tw.com.branenor.data.entity.Entity+),..))")
	public Object guarantee(ProceedingJoinPoint pjp) throws Throwable {
		EntityUpToDateGuarantee<T, ID> guarantee = (EntityUpToDateGuarantee<T, ID>) pjp.getTarget();
		Method method = ((MethodSignature) pjp.getSignature()).getMethod();
		// Looks up the public method of the target's own class by name and parameter types, and
		// reads parameter annotations from it instead of from the intercepted signature; a
		// non-public method there raises NoSuchMethodException.
		Method guaranteeMethod = guarantee.getClass().getMethod(method.getName(), method.getParameterTypes());
		Parameter[] parameters = guaranteeMethod.getParameters();
		for (int i = 0; i < parameters.length; i++) {
			// Arguments are checked in parameter order; the first missing or stale entity throws,
			// and the wrapped method never runs.
			if(parameters[i].isAnnotationPresent(EntityUpToDate.class)) {
				EntityUpToDate annotation = parameters[i].getAnnotation(EntityUpToDate.class);
				if(annotation!=null) {
					guarantee.requireEntityUpToDate(annotation, (T) pjp.getArgs()[i]);
				}
			}
		}
		return pjp.proceed();
	}

}
