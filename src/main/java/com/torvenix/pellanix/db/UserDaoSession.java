/*
 * Gives one unit of work typed access to the eight user-database DAOs. The constructor clones each
 * DAO configuration from the master's map, gives the clone an identity scope of the requested
 * type, and builds a DAO on it. It then registers each DAO under its entity class. Every DAO in a
 * session therefore shares that session's database handle but keeps its own entity cache, separate
 * from other sessions.
 */
package com.torvenix.pellanix.db;

import com.torvenix.pellanix.data.appshare.AppShareInfo;
import com.torvenix.pellanix.data.model.CollectedEntity;
import com.torvenix.pellanix.data.model.SearchEntity;
import com.torvenix.pellanix.data.model.appinfo.MessageInfo;
import com.torvenix.pellanix.data.model.userinfo.BmUserToken;
import com.torvenix.pellanix.data.model.userinfo.HeadIconEntity;
import com.torvenix.pellanix.data.model.userinfo.LoginResultEntity;
import com.torvenix.pellanix.data.model.userinfo.SimpleSysUser;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserDaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies, so clearing or filling their identity scopes never touches
     * another session's caches.
     */
    private final DaoConfig appShareInfoConfig;
    private final DaoConfig messageInfoConfig;
    private final DaoConfig collectedEntityConfig;
    private final DaoConfig searchEntityConfig;
    private final DaoConfig bmUserTokenConfig;
    private final DaoConfig headIconEntityConfig;
    private final DaoConfig loginResultEntityConfig;
    private final DaoConfig simpleSysUserConfig;

    /**
     * The DAOs are built once in the constructor and never replaced, so the getters always return
     * the same instances.
     */
    private final AppShareInfoDao appShareInfoDao;
    private final MessageInfoDao messageInfoDao;
    private final CollectedEntityDao collectedEntityDao;
    private final SearchEntityDao searchEntityDao;
    private final BmUserTokenDao bmUserTokenDao;
    private final HeadIconEntityDao headIconEntityDao;
    private final LoginResultEntityDao loginResultEntityDao;
    private final SimpleSysUserDao simpleSysUserDao;

    /**
     * daoConfigMap must hold an entry for each of the eight DAO classes. UserDaoMaster's
     * constructor registers all of them.
     */
    public UserDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning matters because the map belongs to the master and is reused for every session.
        // Scoping the shared config directly would make every session share one entity cache.
        appShareInfoConfig = daoConfigMap.get(AppShareInfoDao.class).clone();
        // With IdentityScopeType.None no cache is created. With Session, entities are cached by
        // key for the life of this session.
        appShareInfoConfig.initIdentityScope(type);

        messageInfoConfig = daoConfigMap.get(MessageInfoDao.class).clone();
        messageInfoConfig.initIdentityScope(type);

        collectedEntityConfig = daoConfigMap.get(CollectedEntityDao.class).clone();
        collectedEntityConfig.initIdentityScope(type);

        searchEntityConfig = daoConfigMap.get(SearchEntityDao.class).clone();
        searchEntityConfig.initIdentityScope(type);

        bmUserTokenConfig = daoConfigMap.get(BmUserTokenDao.class).clone();
        bmUserTokenConfig.initIdentityScope(type);

        headIconEntityConfig = daoConfigMap.get(HeadIconEntityDao.class).clone();
        headIconEntityConfig.initIdentityScope(type);

        loginResultEntityConfig = daoConfigMap.get(LoginResultEntityDao.class).clone();
        loginResultEntityConfig.initIdentityScope(type);

        simpleSysUserConfig = daoConfigMap.get(SimpleSysUserDao.class).clone();
        simpleSysUserConfig.initIdentityScope(type);

        // Each DAO gets this session, which it uses to reach the session-level features of
        // greenDAO.
        appShareInfoDao = new AppShareInfoDao(appShareInfoConfig, this);
        messageInfoDao = new MessageInfoDao(messageInfoConfig, this);
        collectedEntityDao = new CollectedEntityDao(collectedEntityConfig, this);
        searchEntityDao = new SearchEntityDao(searchEntityConfig, this);
        bmUserTokenDao = new BmUserTokenDao(bmUserTokenConfig, this);
        headIconEntityDao = new HeadIconEntityDao(headIconEntityConfig, this);
        loginResultEntityDao = new LoginResultEntityDao(loginResultEntityConfig, this);
        simpleSysUserDao = new SimpleSysUserDao(simpleSysUserConfig, this);

        // Mapping entity classes to DAOs lets generic session calls such as insert(entity) or
        // load(Class, key) find the right DAO from the object's class. Two DAOs registered for one
        // entity class would clash here.
        registerDao(AppShareInfo.class, appShareInfoDao);
        registerDao(MessageInfo.class, messageInfoDao);
        registerDao(CollectedEntity.class, collectedEntityDao);
        registerDao(SearchEntity.class, searchEntityDao);
        registerDao(BmUserToken.class, bmUserTokenDao);
        registerDao(HeadIconEntity.class, headIconEntityDao);
        registerDao(LoginResultEntity.class, loginResultEntityDao);
        registerDao(SimpleSysUser.class, simpleSysUserDao);
    }
    
    /**
     * Empties every entity cache, so later loads read rows from the database again rather than
     * returning cached objects. This matters after rows are changed without going through these
     * DAOs.
     */
    public void clearAllIdentityScopes() {
        appShareInfoConfig.clearIdentityScope();
        messageInfoConfig.clearIdentityScope();
        collectedEntityConfig.clearIdentityScope();
        searchEntityConfig.clearIdentityScope();
        bmUserTokenConfig.clearIdentityScope();
        headIconEntityConfig.clearIdentityScope();
        loginResultEntityConfig.clearIdentityScope();
        simpleSysUserConfig.clearIdentityScope();
    }

    /**
     * This DAO shares the session's database handle and identity scope with the other seven.
     */
    public AppShareInfoDao getAppShareInfoDao() {
        return appShareInfoDao;
    }

    public MessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }

    public CollectedEntityDao getCollectedEntityDao() {
        return collectedEntityDao;
    }

    public SearchEntityDao getSearchEntityDao() {
        return searchEntityDao;
    }

    public BmUserTokenDao getBmUserTokenDao() {
        return bmUserTokenDao;
    }

    public HeadIconEntityDao getHeadIconEntityDao() {
        return headIconEntityDao;
    }

    public LoginResultEntityDao getLoginResultEntityDao() {
        return loginResultEntityDao;
    }

    public SimpleSysUserDao getSimpleSysUserDao() {
        return simpleSysUserDao;
    }
}
