/*
 * Room DAO for billing records, declaring nothing beyond QueryDao.
 */
package app.room.dao2;

import androidx.room.Dao;

import com.cybelio.homeworkouts.room.entity.mutable.Billing;

import app.room.base.QueryDao;

@Dao
public interface BillingDao extends QueryDao<Billing> {
}
