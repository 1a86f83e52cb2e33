package com.oplus.questionnaire.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.oplus.questionnaire.data.entity.UserOperationEntity;

import java.util.List;

/**
 * 用户操作日志数据访问对象
 */
@Dao
public interface UserOperationDao {

    /**
     * 插入用户操作记录
     *
     * @param userOperation 用户操作记录实体
     * @return 插入记录的行id
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertUserOperation(UserOperationEntity userOperation);

    /**
     * 查询指定contentType，指定operationType，在时间timestamp之后的所有记录
     *
     * @param timestamp 时间戳
     * @return List<UserOperationEntity> 符合条件的记录
     */
    @Query("SELECT * FROM UserOperation WHERE contentType == :contentType AND operationType == :operationType AND timestamp > :timestamp ORDER BY timestamp desc")
    List<UserOperationEntity> querySpecificOperationInSpecificTimeAgo(int contentType, int operationType, long timestamp);

    /**
     * 查询表中指定contentType，在时间timestamp之后的所有记录
     *
     * @param timestamp 时间戳
     * @return List<UserOperationEntity> 符合条件的记录
     */
    @Query("SELECT * FROM UserOperation WHERE contentType == :contentType AND timestamp > :timestamp ORDER BY timestamp desc")
    List<UserOperationEntity> queryAllOperationInSpecificTimeAgo(int contentType, long timestamp);

    /**
     * 删除表中所有记录
     */
    @Query("DELETE FROM UserOperation")
    void deleteAllOperations();
}
