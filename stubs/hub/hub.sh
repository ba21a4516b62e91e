#!/bin/bash
# Stands in for the hub's place on the LAN: network namespace zhub, joined to this one by a veth
# pair on a private /30 (phone side 10.77.0.1 here, hub 10.77.0.2 inside, no other route), with
# HubStandIn answering on 10.77.0.2:9860.
# Usage (root): hub.sh start [state args for HubStandIn, e.g. mode=wps ap=SSID,BSSID,AUTH,ENC,CH,PWD]
#               hub.sh stop | status
cd "$(dirname "$0")/../.." || exit 1
NS=zhub; PHONE_IF=zhub0; HUB_IF=zhub1; PHONE=10.77.0.1; HUB=10.77.0.2
DIR=target/hub; PID=$DIR/hub.pid; LOG=$DIR/hub.log
SRC=stubs/hub/java/com/galnetia/zigbee/stub/hub/HubStandIn.java
CLASS=$DIR/classes/com/galnetia/zigbee/stub/hub/HubStandIn.class

running() { [ -f $PID ] && kill -0 "$(cat $PID)" 2>/dev/null; }

case "$1" in
start)
    shift
    if running; then echo "hub running, pid $(cat $PID)"; exit 0; fi
    mkdir -p $DIR
    # the stand-in needs only the JDK: compile its one file when the class is missing or older
    [ $CLASS -nt $SRC ] || javac -d $DIR/classes $SRC || exit 1
    ip netns list | grep -qw $NS || ip netns add $NS || exit 1
    ip link show $PHONE_IF >/dev/null 2>&1 || ip link add $PHONE_IF type veth peer name $HUB_IF netns $NS || exit 1
    sysctl -qw net.ipv6.conf.$PHONE_IF.disable_ipv6=1
    ip addr replace $PHONE/30 dev $PHONE_IF && ip link set $PHONE_IF up || exit 1
    ip netns exec $NS sysctl -qw net.ipv6.conf.all.disable_ipv6=1
    ip netns exec $NS ip addr replace $HUB/30 dev $HUB_IF && ip netns exec $NS ip link set $HUB_IF up || exit 1
    ip netns exec $NS java -cp $DIR/classes com.galnetia.zigbee.stub.hub.HubStandIn $HUB "$@" >$LOG 2>&1 &
    echo $! >$PID
    for _ in $(seq 50); do
        grep -q listening $LOG 2>/dev/null && { echo "hub up on $HUB:9860, pid $(cat $PID), log $LOG"; exit 0; }
        running || break
        sleep 0.2
    done
    echo "hub did not start, see $LOG"; cat $LOG; exit 1 ;;
stop)
    if running; then kill "$(cat $PID)"; while running; do sleep 0.1; done; fi
    rm -f $PID
    ip link del $PHONE_IF 2>/dev/null
    ip netns del $NS 2>/dev/null
    echo "hub stopped" ;;
status)
    if running; then echo "hub running, pid $(cat $PID), $HUB:9860, log $LOG"; else echo "hub not running"; fi
    ip netns list | grep -qw $NS && echo "namespace $NS: $(ip netns exec $NS ip -4 -br addr show $HUB_IF)"
    ip -4 -br addr show $PHONE_IF 2>/dev/null
    running ;;
*)
    echo "usage: $0 start [state args] | stop | status"; exit 2 ;;
esac
