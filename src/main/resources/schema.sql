CREATE TABLE IF NOT EXISTS wcs_agv_task_info (
    id INT AUTO_INCREMENT PRIMARY KEY,
    task_code VARCHAR(64),
    task_type INT,
    get_put_type INT,
    task_status INT,
    state VARCHAR(8),
    is_execute INT DEFAULT 0,
    priority INT,
    start VARCHAR(64),
    end VARCHAR(64),
    location_start_code VARCHAR(64),
    location_end_code VARCHAR(64),
    tray_code VARCHAR(255),
    group_code VARCHAR(64),
    error_code VARCHAR(64),
    wcs_base_task_info_task_code VARCHAR(64),
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS wcs_agv_task_info_his LIKE wcs_agv_task_info;
CREATE TABLE IF NOT EXISTS wcs_base_in_task_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    task_code VARCHAR(64),
    status INT,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS wcs_base_in_task_info_his LIKE wcs_base_in_task_info;
CREATE TABLE IF NOT EXISTS wcs_base_out_task_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    status INT,
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS wcs_base_out_task_info_his LIKE wcs_base_out_task_info;
CREATE TABLE IF NOT EXISTS base_station (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    station_no VARCHAR(64),
    station_code VARCHAR(64),
    station_type INT,
    status INT,
    lock_flag INT DEFAULT 0,
    task_code VARCHAR(64),
    location_code VARCHAR(64),
    station_area VARCHAR(64),
    station_row VARCHAR(16),
    level INT
);
CREATE TABLE IF NOT EXISTS base_location (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    location_code VARCHAR(64),
    location_column INT,
    tunnel VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS wcs_base_tunnel (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tunnel_key VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS wcs_base_station_tunnel (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    station_id BIGINT,
    tunnel_id BIGINT,
    link_type INT
);
CREATE TABLE IF NOT EXISTS base_container_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    container_code VARCHAR(64),
    location_code VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS busin_in_order_d (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    box_id VARCHAR(64),
    machine_code VARCHAR(64),
    line_status INT,
    throw_flag VARCHAR(8),
    extend1 VARCHAR(64),
    create_time DATETIME
);
CREATE TABLE IF NOT EXISTS sys_parameter (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    parameter_key VARCHAR(100),
    parameter_value VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS sys_dict_data (
    dict_code BIGINT AUTO_INCREMENT PRIMARY KEY,
    dict_type VARCHAR(100),
    dict_label VARCHAR(100),
    dict_value VARCHAR(100)
);
