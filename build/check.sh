#!/bin/bash
# README command 1: on a clean checkout, installs what is missing, prepares MariaDB, then builds
# and runs every test.
set -e
cd "$(dirname "$0")/.."
bash build/setup.sh
mvn -B test
