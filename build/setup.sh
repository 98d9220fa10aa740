#!/bin/bash
# Installs what a clean machine of this kind lacks, starts MariaDB if it is down, and gives it
# the server's schema and the accounts that the app names.
set -e
cd "$(dirname "$0")/.."
missing=()
for package in aapt android-framework-res iputils-ping mariadb-server python3; do
    dpkg -s "$package" > /dev/null 2>&1 || missing+=("$package")
done
if [ ${#missing[@]} -gt 0 ]; then
    apt-get update -qq && apt-get install -y -qq "${missing[@]}"
fi
if ! mariadb-admin -uroot status > /dev/null 2>&1; then
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
    for i in $(seq 30); do mariadb-admin -uroot status > /dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot < src/main/sql/zhongyao.sql
mariadb -uroot < stubs/server/accounts.sql
