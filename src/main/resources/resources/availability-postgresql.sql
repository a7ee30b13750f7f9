-- The tables the availability tests and DualTableCheck query, made on PostgreSQL:
-- OracleDataSourceAvailability and DualTableCheck: SELECT 1 FROM DUAL / select * from dual where dummy = 'X'
-- Db2DataSourceAvailability: SELECT COUNT(*) FROM SYSIBM.SYSDUMMY1
CREATE TABLE IF NOT EXISTS dual (dummy varchar(1));
INSERT INTO dual SELECT 'X' WHERE NOT EXISTS (SELECT 1 FROM dual);
CREATE SCHEMA IF NOT EXISTS sysibm;
CREATE TABLE IF NOT EXISTS sysibm.sysdummy1 (ibmreqd char(1));
INSERT INTO sysibm.sysdummy1 SELECT 'Y' WHERE NOT EXISTS (SELECT 1 FROM sysibm.sysdummy1);
