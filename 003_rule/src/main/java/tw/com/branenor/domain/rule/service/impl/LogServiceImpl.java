/*
 * Spring service that gives SLLog entities the inherited AbstractCrudService behaviour by
 * supplying the injected SLLogDao as its DAO.
 */
package tw.com.branenor.domain.rule.service.impl;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tw.com.branenor.data.dao.CrudDao;
import tw.com.branenor.data.dao.SLLogDao;
import tw.com.branenor.data.entity.SLLog;
import tw.com.branenor.domain.AbstractCrudService;
import tw.com.branenor.domain.rule.service.LogService;

@Service
public class LogServiceImpl<T extends SLLog<ID>, ID extends Serializable> extends AbstractCrudService<T, ID>
		implements LogService<T, ID> {

	@Autowired
	private SLLogDao<T, ID> logDao;

	/**
	 * Supplies the DAO that AbstractCrudService works through.
	 */
	@Override
	public CrudDao<T, ID> getDao() {
		return logDao;
	}

}
