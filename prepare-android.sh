#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml): unpacks the AARs it copied to target/aar, puts their
# classes on the class path (target/classes, test AARs in target/test-classes), makes R and the
# resource apk with Debian's aapt, writes Robolectric's test_config.properties and builds the
# native-lib stand-in. Arguments: framework-res.apk, java.home.
set -euo pipefail
framework_res=$1 java_home=$2
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar-unpacked"
mkdir -p "$t/aar-unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/native"

res_dirs=() packages=()
for scope in main test; do
    out=$t/classes
    [ "$scope" = test ] && out=$t/test-classes
    for aar in "$t/aar/$scope"/*.aar; do
        dir=$t/aar-unpacked/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qqn "$jar" -d "$out" -x 'META-INF/*'
        done
        [ "$scope" = main ] || continue
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        # The old support library's resources are androidx appcompat's under old names: its R
        # classes are made from androidx's resources, its own res folders would clash.
        case "$(basename "$aar")" in
            com.android.support.*|android.arch.*) ;;
            *) [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res") ;;
        esac
    done
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
    -S src/main/res "${res_dirs[@]}" -A src/main/assets -J "$t/generated-sources/r" \
    -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.garnoro.pet.diary.bc
EOF

gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$t/native/libnative-lib.so" stubs/native-lib/native-lib.c
