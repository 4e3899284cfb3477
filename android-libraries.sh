#!/bin/bash
# Puts the AndroidX AARs, which Maven puts on no class path, and the few AndroidX jars that they
# need into target/classes, without Maven's transitive resolution, which fails on them. Compiles
# the app's and their resources with Debian's aapt into target/ledgerlite.ap_, the resource
# package that Robolectric loads, and their R classes.
# Argument: Maven's local repository.
set -e
repo=$1
resources="-S src/main/res"
packages=
mkdir -p target/classes target/aar target/r
for lib in \
  androidx.collection:collection-jvm:1.5.0:jar \
  androidx.arch.core:core-common:2.2.0:jar \
  androidx.lifecycle:lifecycle-common-jvm:2.10.0:jar \
  androidx.arch.core:core-runtime:2.2.0:aar \
  androidx.core:core:1.16.0:aar \
  androidx.core:core-ktx:1.16.0:aar \
  androidx.core:core-viewtree:1.0.0:aar \
  androidx.activity:activity:1.12.0:aar \
  androidx.activity:activity-compose:1.12.0:aar \
  androidx.customview:customview-poolingcontainer:1.0.0:aar \
  androidx.emoji2:emoji2:1.3.0:aar \
  androidx.tracing:tracing:1.2.0:aar \
  androidx.lifecycle:lifecycle-runtime-android:2.10.0:aar \
  androidx.lifecycle:lifecycle-runtime-compose-android:2.10.0:aar \
  androidx.lifecycle:lifecycle-viewmodel-android:2.10.0:aar \
  androidx.lifecycle:lifecycle-viewmodel-savedstate-android:2.10.0:aar \
  androidx.savedstate:savedstate-android:1.4.0:aar \
  androidx.savedstate:savedstate-compose-android:1.4.0:aar \
  androidx.navigationevent:navigationevent-android:1.1.2:aar \
  androidx.navigationevent:navigationevent-compose-android:1.1.2:aar \
  androidx.navigation3:navigation3-runtime-android:1.1.4:aar \
  androidx.navigation3:navigation3-ui-android:1.1.4:aar \
  androidx.compose.runtime:runtime-android:1.11.4:aar \
  androidx.compose.runtime:runtime-saveable-android:1.11.4:aar \
  androidx.compose.runtime:runtime-retain-android:1.11.4:aar \
  androidx.compose.ui:ui-android:1.11.4:aar \
  androidx.compose.ui:ui-geometry-android:1.11.4:aar \
  androidx.compose.ui:ui-graphics-android:1.11.4:aar \
  androidx.compose.ui:ui-text-android:1.11.4:aar \
  androidx.compose.ui:ui-unit-android:1.11.4:aar \
  androidx.compose.ui:ui-util-android:1.11.4:aar \
  androidx.compose.animation:animation-android:1.11.4:aar \
  androidx.compose.animation:animation-core-android:1.11.4:aar \
  androidx.compose.foundation:foundation-android:1.11.4:aar \
  androidx.compose.foundation:foundation-layout-android:1.11.4:aar \
  androidx.compose.material:material-ripple-android:1.11.4:aar \
  androidx.compose.material3:material3-android:1.4.0:aar \
  androidx.compose.ui:ui-test-android:1.11.4:aar \
  androidx.compose.ui:ui-test-junit4-android:1.11.4:aar \
  androidx.test:monitor:1.8.0:aar \
  androidx.test:core:1.7.0:aar \
  androidx.test.ext:junit:1.3.0:aar \
  androidx.test.espresso:espresso-core:3.7.0:aar \
  androidx.test.espresso:espresso-idling-resource:3.7.0:aar
do
  IFS=: read -r group artifact version type <<< "$lib"
  file=$repo/${group//.//}/$artifact/$version/$artifact-$version.$type
  [ -f "$file" ] || mvn -q -B dependency:get -Dmaven.repo.local="$repo" -Dartifact="$lib" -Dtransitive=false
  if [ "$type" = jar ]; then unzip -qo "$file" -d target/classes; continue; fi
  dir=target/aar/$group.$artifact
  rm -rf "$dir"; unzip -qo "$file" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ ! -f "$jar" ] || unzip -qo "$jar" -d target/classes; done
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || continue
  # aapt reads neither aapt2's <id name="x"/> nor android:lStar, which Android 10's framework lacks.
  find "$dir/res" -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)" *\/>/<item name="\1" type="id"\/>/g; /android:lStar/d' {} +
  resources="$resources -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $resources \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
  -J target/r -F target/ledgerlite.ap_
# The committed R.java is the app's R; aapt's copy of it is not compiled.
rm target/r/com/jalvovex/ledgerlite/R.java
javac -nowarn -d target/classes $(find target/r -name R.java)
