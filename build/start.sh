#!/bin/bash
# README command 2: starts the app as its host does, against this machine's servers: MariaDB
# holding the sample content and a plain HTTP server over the sample folder, both in
# stubs/server. Prints what each screen shows, ending on the main menu.
set -e
cd "$(dirname "$0")/.."
bash build/setup.sh
mariadb -uroot < stubs/server/sample.sql
python3 -m http.server 80 --bind 127.0.0.1 --directory stubs/server/www > /dev/null 2>&1 &
trap 'kill $!' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
