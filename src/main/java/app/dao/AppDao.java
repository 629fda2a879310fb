package app.dao;

import app.model.AppRiskInfo;

/**
 * Room DAO of the AppModel table; AppDaoImpl implements it.
 */
public interface AppDao {
    void insertApp(AppRiskInfo appRiskInfo);

    void deleteApp(AppRiskInfo appRiskInfo);

    void updateApp(AppRiskInfo appRiskInfo);

    AppRiskInfo getAppByPackageName(String packageName);
}
