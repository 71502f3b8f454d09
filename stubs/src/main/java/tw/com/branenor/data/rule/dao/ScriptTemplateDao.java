// Stand-in for the maker's data library (tw.com.branenor.data): the DAO of script templates.
package tw.com.branenor.data.rule.dao;

import tw.com.branenor.data.rule.entity.ScriptTemplate;

public interface ScriptTemplateDao extends SLScriptTemplateDao<ScriptTemplate, String> {
}
