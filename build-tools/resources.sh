#!/usr/bin/env bash
# Unpacks the androidx AARs onto the class path and runs Debian's aapt to make R and the resource table.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; rm -rf $t/aar-x $t/generated-sources/r; mkdir -p $t/aar-x $t/generated-sources/r $t/classes $t/test-classes
res=(); pkgs=()
for aar in $t/aars/test/*.aar; do
  n=$(basename "$aar" .aar); d=$t/aar-x/$n; mkdir -p $d; unzip -qo "$aar" -d $d
  out=$t/test-classes; [ -f $t/aars/compile/$n.aar ] && out=$t/classes
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d $out; done
  if [ -d $d/res ]; then
    { grep -rlE '<id name=' $d/res || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    res+=(-S $d/res); pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/app-resources.ap_
