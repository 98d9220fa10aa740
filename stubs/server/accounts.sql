-- The accounts that FirstActivity and ChatData name, on this machine's MariaDB, which stands for
-- the app's MySQL server. They may only read.
CREATE USER IF NOT EXISTS 'db_user'@'localhost' IDENTIFIED BY 'YOUR_DB_PASSWORD';
CREATE USER IF NOT EXISTS 'db_user'@'%' IDENTIFIED BY 'YOUR_DB_PASSWORD';
CREATE USER IF NOT EXISTS 'YOUR_DB_USER'@'localhost' IDENTIFIED BY 'YOUR_DB_PASSWORD';
CREATE USER IF NOT EXISTS 'YOUR_DB_USER'@'%' IDENTIFIED BY 'YOUR_DB_PASSWORD';
GRANT SELECT ON zhongyao.* TO 'db_user'@'localhost', 'db_user'@'%',
    'YOUR_DB_USER'@'localhost', 'YOUR_DB_USER'@'%';
