// Stand-in for the maker's data library (tw.com.branenor.data): a script template.
package tw.com.branenor.data.rule.entity;

import javax.persistence.Table;

@javax.persistence.Entity
@Table(name = "SL_SCRIPT_TEMPLATE")
public class ScriptTemplate extends SLScriptTemplate<String> {

	private static final long serialVersionUID = 1L;
}
