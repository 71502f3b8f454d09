// Stand-in for the maker's rule library (tw.com.branenor.rule): hands out the rule builders.
package tw.com.branenor.rule.builder;

import java.io.Serializable;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class RuleServices implements ApplicationContextAware {

	private ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		this.context = context;
	}

	/** The RuleSetBuilder bean; a prototype bean gives a new builder each call. */
	@SuppressWarnings("unchecked")
	public <ID extends Serializable> RuleSetBuilder<ID> getRuleSetBuilder() {
		return context.getBean(RuleSetBuilder.class);
	}
}
