-- Stand-in for the Hive warehouse, which can't run here: H2 runs this script in memory for each
-- connection of the URL jdbc:h2:mem:st;NON_KEYWORDS=HOUR;INIT=RUNSCRIPT FROM 'stubs/hive.sql'.
-- Schema st holds the five default tables, their columns in the order the exporters read them,
-- then the partition columns dt and hour, as Hive lists them in select *.
CREATE SCHEMA st;

CREATE TABLE st.st_police_collect_user_base_info (user_account VARCHAR, user_intenralid VARCHAR,
	user_type VARCHAR, password VARCHAR, identification_type VARCHAR, identification_id VARCHAR,
	identification_picattachment VARCHAR, email VARCHAR, nickname VARCHAR, sex VARCHAR,
	mobilephone VARCHAR, telephone VARCHAR, user_headattachment VARCHAR, depart_city VARCHAR,
	depart_city_areacode VARCHAR, shop_id VARCHAR, shop_name VARCHAR, contact_address VARCHAR,
	reg_city VARCHAR, reg_city_areacode VARCHAR, reg_city_address VARCHAR, reg_ip VARCHAR,
	reg_port VARCHAR, reg_mac VARCHAR, reg_imei VARCHAR, reg_imsi VARCHAR,
	reg_hardwarestring VARCHAR, reg_longitude VARCHAR, reg_latitude VARCHAR, reg_time VARCHAR,
	action_type VARCHAR, action_time VARCHAR, dt VARCHAR, hour VARCHAR);
INSERT INTO st.st_police_collect_user_base_info VALUES
	('张三', 'u1001', '1', 'e10adc39', '111', '310101199001011234', '', 'zs@example.com', '小张',
	'1', '13800000001', '', '', '上海', '310000', 's01', '小笼包店', '上海市黄浦区南京东路1号',
	'上海', '310000', '上海市黄浦区', '192.168.1.10', '5001', 'aa:bb:cc:dd:ee:0f',
	'860000000000001', '460000000000001', 'hw-01', '121.4737', '31.2304', '2026-12-01 08:30:00',
	'1', '2026-12-01 08:31:00', '2026-12-01', '08'),
	('李四', 'u1002', '1', 'c33367701', '111', '310101199202022345', '', 'ls@example.com', '四哥',
	'2', '13800000002', '021-5555', '', '北京', '110000', 's02', '面馆', '北京市东城区1号',
	'北京', '110000', '北京市东城区', '10.0.0.1', '5002', '00-1A-2b-3C-4d-5E',
	'860000000000002', '460000000000002', 'hw-02', '116.4074', '39.9042', '2026-12-01 09:05:00',
	'1', '2026-12-01 09:06:00', '2026-12-01', '09'),
	('王五', 'u1003', '1', 'd8578edf', '111', '310101199303033456', '', 'ww@example.com', '老王',
	'1', '13800000003', '', '', '杭州', '330100', 's03', '茶馆', '杭州市西湖区1号',
	'杭州', '330100', '杭州市西湖区', '172.16.0.5', '5003', '001a2b3c4d5e',
	'860000000000003', '460000000000003', 'hw-03', '120.1551', '30.2741', '2026-12-02 08:00:00',
	'1', '2026-12-02 08:01:00', '2026-12-02', '08');

CREATE TABLE st.st_police_collect_login_log (user_account VARCHAR, user_intenralid VARCHAR,
	action_type VARCHAR, login_source VARCHAR, login_ip VARCHAR, login_port VARCHAR,
	login_mac VARCHAR, login_hardwarestring VARCHAR, login_longitude VARCHAR,
	login_latitude VARCHAR, login_imei VARCHAR, login_imsi VARCHAR, terminal_type VARCHAR,
	terminal_id VARCHAR, terminal_os VARCHAR, terminal_os_version VARCHAR, action_time VARCHAR,
	dt VARCHAR, hour VARCHAR);
INSERT INTO st.st_police_collect_login_log VALUES
	('张三', 'u1001', '1', 'app', '192.168.1.10', '6001', 'aa:bb:cc:dd:ee:0f', 'hw-01', '121.4737',
	'31.2304', '860000000000001', '460000000000001', '1', 'iPhone', 'iOS', '17.1',
	'2026-12-01 08:40:00', '2026-12-01', '08'),
	('李四', 'u1002', '1', 'web', '10.0.0.1', '6002', '00-1A-2b-3C-4d-5E', 'hw-02', '116.4074',
	'39.9042', '', '', '2', 'PC', 'Windows', '11', '2026-12-01 09:10:00', '2026-12-01', '09'),
	('王五', 'u1003', '1', 'app', '172.16.0.5', '6003', '001a2b3c4d5e', 'hw-03', '120.1551',
	'30.2741', '860000000000003', '460000000000003', '1', 'Pixel', 'Android', '14',
	'2026-12-02 08:10:00', '2026-12-02', '08');

CREATE TABLE st.st_police_collect_order_info (user_account VARCHAR, user_intenralid VARCHAR,
	order_id VARCHAR, shop_id VARCHAR, shop_name VARCHAR, room_staff_intenralid VARCHAR,
	goods_name VARCHAR, goods_type VARCHAR, goods_num VARCHAR, user_name VARCHAR,
	mobilephone VARCHAR, telephone VARCHAR, receive_city VARCHAR, receive_city_areacode VARCHAR,
	receive_city_address VARCHAR, pay_status VARCHAR, remark VARCHAR, action_time VARCHAR,
	ip VARCHAR, port VARCHAR, mac VARCHAR, imei VARCHAR, imsi VARCHAR, hardwarestring VARCHAR,
	longitude VARCHAR, latitude VARCHAR, dt VARCHAR, hour VARCHAR);
INSERT INTO st.st_police_collect_order_info VALUES
	('张三', 'u1001', 'o9001', 's01', '小笼包店', 'r01', '蟹粉小笼', '点心', '2', '张三',
	'13800000001', '', '上海', '310000', '上海市黄浦区南京东路1号', '1', '少辣 & 快送',
	'2026-12-01 12:00:00', '192.168.1.10', '7001', 'aa:bb:cc:dd:ee:0f', '860000000000001',
	'460000000000001', 'hw-01', '121.4737', '31.2304', '2026-12-01', '08'),
	('李四', 'u1002', 'o9002', 's02', '面馆', 'r02', '牛肉面', '面食', '1', '李四',
	'13800000002', '021-5555', '北京', '110000', '北京市东城区1号', '1', '',
	'2026-12-01 09:20:00', '10.0.0.1', '7002', '00-1A-2b-3C-4d-5E', '', '', 'hw-02',
	'116.4074', '39.9042', '2026-12-01', '09'),
	('王五', 'u1003', 'o9003', 's03', '茶馆', 'r03', '龙井', '茶饮', '3', '王五',
	'13800000003', '', '杭州', '330100', '杭州市西湖区1号', '0', '', '2026-12-02 08:20:00',
	'172.16.0.5', '7003', '001a2b3c4d5e', '', '', 'hw-03', '120.1551', '30.2741', '2026-12-02', '08');

CREATE TABLE st.st_police_collect_payment (user_account VARCHAR, user_intenralid VARCHAR,
	user_type VARCHAR, pay_account_type VARCHAR, pay_account VARCHAR, action_type VARCHAR,
	action_time VARCHAR, dt VARCHAR, hour VARCHAR);
INSERT INTO st.st_police_collect_payment VALUES
	('张三', 'u1001', '1', '1', '6222000000000001', '1', '2026-12-01 08:50:00', '2026-12-01', '08'),
	('李四', 'u1002', '1', '2', 'ls@example.com', '1', '2026-12-01 09:30:00', '2026-12-01', '09'),
	('王五', 'u1003', '1', '1', '6222000000000003', '1', '2026-12-02 08:30:00', '2026-12-02', '08');

CREATE TABLE st.st_police_collect_user_thirdparty (user_account VARCHAR, user_intenralid VARCHAR,
	user_type VARCHAR, relationaccount_type VARCHAR, relationaccount_intenralid VARCHAR,
	relationaccount VARCHAR, action_type VARCHAR, action_time VARCHAR, dt VARCHAR, hour VARCHAR);
INSERT INTO st.st_police_collect_user_thirdparty VALUES
	('张三', 'u1001', '1', '1030001', 'wx1001', '微信张三', '1', '2026-12-01 08:55:00', '2026-12-01', '08'),
	('李四', 'u1002', '1', '1030002', 'qq1002', '', '1', '2026-12-01 09:40:00', '2026-12-01', '09'),
	('王五', 'u1003', '1', '1030001', 'wx1003', '老王', '1', '2026-12-02 08:40:00', '2026-12-02', '08');
