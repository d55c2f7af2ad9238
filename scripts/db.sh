#!/bin/bash
# Installs MariaDB when absent, starts it (shared/DESIGN.md), and creates the database `dorreria`.
# The given SQL names tables in upper and lower case, so the server runs with lower_case_table_names=1.
set -e
if [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
start() {
	mkdir -p /run/mysqld
	start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=root --lower-case-table-names=1
	for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && return 0; sleep 1; done
	echo "MariaDB did not start" >&2; return 1
}
start
if [ "$(mariadb -N -e 'select @@lower_case_table_names')" != "1" ]; then
	mariadb-admin shutdown
	for i in $(seq 1 60); do pgrep -x mariadbd >/dev/null || break; sleep 1; done
	start
fi
mariadb -e "CREATE USER IF NOT EXISTS 'root'@'127.0.0.1' IDENTIFIED BY '';
GRANT ALL PRIVILEGES ON *.* TO 'root'@'127.0.0.1' WITH GRANT OPTION;
CREATE DATABASE IF NOT EXISTS dorreria DEFAULT CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;"
