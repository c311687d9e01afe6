#!/usr/bin/env bash
# The start: builds, starts the stub news server (stubs/server) and boots the app in Robolectric from the launcher
# that the manifest declares (VnExpress, then SplashScreenActivity, which hands over to ActivityMain), then prints
# what the main screen shows and writes its screenshot to target/start-screen.png (fr.fentefen.vnexpress.AppStartTest).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -ntp test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false > target-start.log 2>&1 || { tail -40 target-start.log; exit 1; }
sed -n '/^Main screen shows:/,/^Screenshot:/p' target-start.log
rm -f target-start.log
