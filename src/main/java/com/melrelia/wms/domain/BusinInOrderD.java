/*
 * One order detail line of table busin_in_order_d, a plain bean with a getter and setter per
 * column, mapped by MyBatis-Plus. In the tests a line is created with lineStatus 1 and extend1
 * "1", and it is matched to a station through machineCode.
 */
package com.melrelia.wms.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.time.LocalDateTime;

/**
 * 订单明细表 busin_in_order_d
 */
public class BusinInOrderD {
    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so id is null until the row is
     * inserted, when MyBatis-Plus writes the generated value back.
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    /** 料箱号 */
    private String boxId;
    /** 机台（接驳位编号） */
    private String machineCode;
    /** 明细状态 */
    private Integer lineStatus;
    /** 抛料标志 */
    private String throwFlag;
    /** 是否送料 1是 已发已生成AGV任务 */
    private String extend1;
    /** 创建时间 */
    private LocalDateTime createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    /**
     * In the tests this holds a station number such as "MA", which then becomes the AGV task's
     * location_end_code.
     */
    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public Integer getLineStatus() {
        return lineStatus;
    }

    public void setLineStatus(Integer lineStatus) {
        this.lineStatus = lineStatus;
    }

    public String getThrowFlag() {
        return throwFlag;
    }

    public void setThrowFlag(String throwFlag) {
        this.throwFlag = throwFlag;
    }

    public String getExtend1() {
        return extend1;
    }

    /**
     * In the tests a line waiting for a task has "1" here, and it reads "已发" once an AGV task has
     * been generated for it.
     */
    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }
}
