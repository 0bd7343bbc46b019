#!/usr/bin/env bash
# Starts PostgreSQL and MariaDB on loopback and makes the user tester/tester and database testdb in each.
set -euo pipefail
pg=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_ctlcluster "$pg" main start 2>/dev/null || pg_ctlcluster "$pg" main status >/dev/null
su postgres -c "psql -q -c \"DO \\\$\\\$ BEGIN IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'tester') THEN CREATE ROLE tester LOGIN PASSWORD 'tester'; END IF; END \\\$\\\$\""
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname = 'testdb'\"" | grep -q 1 || su postgres -c "createdb -O tester testdb"
if ! mysqladmin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe --bind-address=127.0.0.1 >/dev/null 2>&1 &)
  for i in $(seq 1 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -e "CREATE DATABASE IF NOT EXISTS testdb; CREATE USER IF NOT EXISTS 'tester'@'127.0.0.1' IDENTIFIED BY 'tester'; CREATE USER IF NOT EXISTS 'tester'@'localhost' IDENTIFIED BY 'tester'; GRANT ALL ON testdb.* TO 'tester'@'127.0.0.1'; GRANT ALL ON testdb.* TO 'tester'@'localhost';"
