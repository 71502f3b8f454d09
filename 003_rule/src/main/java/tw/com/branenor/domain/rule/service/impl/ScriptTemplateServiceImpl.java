/*
 * Gives CRUD-by-code operations for script templates. All behaviour comes from
 * AbstractCrudCodeService, which is backed here by the injected SLScriptTemplateDao.
 */
package tw.com.branenor.domain.rule.service.impl;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tw.com.branenor.data.dao.CrudCodeDao;
import tw.com.branenor.data.rule.dao.SLScriptTemplateDao;
import tw.com.branenor.data.rule.entity.SLScriptTemplate;
import tw.com.branenor.domain.AbstractCrudCodeService;
import tw.com.branenor.domain.rule.service.ScriptTemplateService;

@Service
public class ScriptTemplateServiceImpl<T extends SLScriptTemplate<ID>, ID extends Serializable> extends AbstractCrudCodeService<T, ID>
    implements ScriptTemplateService<T, ID> {

  @Autowired
  private SLScriptTemplateDao<T, ID> scriptTemplateDao;

  @Override
  public CrudCodeDao<T, ID> getDao() {
    return this.scriptTemplateDao;
  }

}
